// Stand-in for the MPAndroidChart chart library: y-axis label settings.
package com.github.mikephil.charting.utils;

public class YLabels {

	private int mLabelCount = 6;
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

	/** The label text for value: the formatter's, or one decimal place when none is set. */
	public String getFormattedLabel(float value) {
		return mFormatter != null ? mFormatter.getFormattedValue(value) : String.format("%.1f", value);
	}
}
