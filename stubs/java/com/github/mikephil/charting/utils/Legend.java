// Stand-in for the MPAndroidChart chart library: legend settings (kept, the stand-in charts draw no legend).
package com.github.mikephil.charting.utils;

public class Legend {

	public enum LegendPosition {
		BELOW_CHART_LEFT
	}

	public void setPosition(LegendPosition position) {
	}

	public void setXEntrySpace(float space) {
	}

	public void setYEntrySpace(float space) {
	}
}
