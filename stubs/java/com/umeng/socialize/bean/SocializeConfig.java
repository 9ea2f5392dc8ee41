// Stand-in for the Umeng share SDK's settings: no single-sign-on handlers are ever registered.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private static final SocializeConfig sConfig = new SocializeConfig();

	public static SocializeConfig getSocializeConfig() {
		return sConfig;
	}

	/** The handler for a login result; null, since nothing is registered. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
