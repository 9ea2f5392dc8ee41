// Stand-in for the MPAndroidChart chart library: y-axis label settings.
package com.github.mikephil.charting.utils;

public class YLabels {

	private int mLabelCount;
	private ValueFormatter mFormatter;

	public void setLabelCount(int count) {
		mLabelCount = count;
	}

	public int getLabelCount() {
		return mLabelCount;
	}

	public void setFormatter(ValueFormatter formatter) {
		mFormatter = formatter;
	}

	public String getFormattedLabel(float value) {
		return mFormatter.getFormattedValue(value);
	}
}
