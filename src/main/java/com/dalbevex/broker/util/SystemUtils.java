package com.dalbevex.broker.util;

import android.os.Build;

public class SystemUtils {

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
}
