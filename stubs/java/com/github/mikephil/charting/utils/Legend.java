// Stand-in for the MPAndroidChart chart library: legend settings (kept, the stand-in charts draw no legend).
package com.github.mikephil.charting.utils;

public class Legend {

	public enum LegendPosition {
		BELOW_CHART_LEFT
	}

	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
	private float mXEntrySpace;
	private float mYEntrySpace;

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}

	public void setXEntrySpace(float space) {
		mXEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		mYEntrySpace = space;
	}
}
