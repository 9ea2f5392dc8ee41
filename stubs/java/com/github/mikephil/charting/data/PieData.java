// Stand-in for the MPAndroidChart chart library: a pie's slice names and slices.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieData {

	private ArrayList<String> mXVals;
	private PieDataSet mDataSet;

	public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
		mXVals = xVals == null ? new ArrayList<String>() : xVals;
		mDataSet = dataSet;
	}

	public ArrayList<String> getXVals() {
		return mXVals;
	}

	public PieDataSet getDataSet() {
		return mDataSet;
	}
}
