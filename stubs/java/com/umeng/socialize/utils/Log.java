// Stand-in for the Umeng share SDK's log helper: hands on to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

	private static final String TAG = "com.umeng.socialize";

	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void v(String msg) {
		android.util.Log.v(TAG, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
