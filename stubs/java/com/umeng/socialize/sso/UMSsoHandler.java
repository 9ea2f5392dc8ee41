// Stand-in for the Umeng share SDK's single-sign-on handler.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {

	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
