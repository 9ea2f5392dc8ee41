// Stand-in for the MPAndroidChart chart library: a bar chart's x labels and bars.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData {

	private ArrayList<String> mXVals;
	private BarDataSet mDataSet;

	public BarData(ArrayList<String> xVals, BarDataSet dataSet) {
		mXVals = xVals == null ? new ArrayList<String>() : xVals;
		mDataSet = dataSet;
	}

	public ArrayList<String> getXVals() {
		return mXVals;
	}

	public BarDataSet getDataSet() {
		return mDataSet;
	}
}
