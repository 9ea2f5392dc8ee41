// Stand-in for the MPAndroidChart chart library: the bars of one series and how they look.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

import android.graphics.Color;

public class BarDataSet {

	private ArrayList<BarEntry> mYVals;
	private String mLabel;
	private int mColor = Color.rgb(140, 234, 255);
	private int mBarShadowColor = Color.TRANSPARENT;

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

	/** Colour of the full-height strip drawn behind each bar. */
	public void setBarShadowColor(int color) {
		mBarShadowColor = color;
	}

	public int getBarShadowColor() {
		return mBarShadowColor;
	}
}
