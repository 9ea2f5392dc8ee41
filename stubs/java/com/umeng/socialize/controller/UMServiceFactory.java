// Stand-in for the Umeng share SDK's service factory: hands out one service that does nothing.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	private static final UMSocialService sService = new UMSocialService() {
	};

	public static UMSocialService getUMSocialService(String descriptor) {
		return sService;
	}
}
