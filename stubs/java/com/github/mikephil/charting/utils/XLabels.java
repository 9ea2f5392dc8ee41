// Stand-in for the MPAndroidChart chart library: x-axis label settings.
package com.github.mikephil.charting.utils;

public class XLabels {

	public enum XLabelPosition {
		BOTTOM
	}

	private XLabelPosition mPosition = XLabelPosition.BOTTOM;

	public void setPosition(XLabelPosition position) {
		mPosition = position;
	}
}
