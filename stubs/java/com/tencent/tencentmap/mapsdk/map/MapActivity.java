// Stand-in for the Tencent map SDK's MapActivity: a plain Activity, no map.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;
import android.content.Intent;

public class MapActivity extends Activity {

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
