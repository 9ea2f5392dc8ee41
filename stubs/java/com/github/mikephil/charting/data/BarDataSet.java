// Stand-in for the MPAndroidChart chart library: the bars of one series and their colour.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarDataSet {

	private ArrayList<BarEntry> mYVals;
	private String mLabel;
	private int mColor;

	public BarDataSet(ArrayList<BarEntry> yVals, String label) {
		mYVals = yVals == null ? new ArrayList<BarEntry>() : yVals;
		mLabel = label;
	}

	public ArrayList<BarEntry> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setBarShadowColor(int color) {
	}
}
