// Stand-in for the Tencent map SDK's MapActivity: a plain Activity, no map.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
