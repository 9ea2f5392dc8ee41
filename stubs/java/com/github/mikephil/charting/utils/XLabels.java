// Stand-in for the MPAndroidChart chart library: x-axis label settings (the labels are always drawn below).
package com.github.mikephil.charting.utils;

public class XLabels {

	public enum XLabelPosition {
		BOTTOM
	}

	public void setPosition(XLabelPosition position) {
	}
}
