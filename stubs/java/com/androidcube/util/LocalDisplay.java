// Stand-in for the cube-sdk display helper: screen size and dp conversion from the system display metrics.
package com.androidcube.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class LocalDisplay {

	public static int SCREEN_WIDTH_PIXELS = Resources.getSystem().getDisplayMetrics().widthPixels;

	public static int dp2px(float dp) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return (int) (dp * metrics.density + 0.5f);
	}
}
