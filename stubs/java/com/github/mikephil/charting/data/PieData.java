// Stand-in for the MPAndroidChart chart library: a pie's slices (the slice names are not drawn).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieData {

	private PieDataSet mDataSet;

	public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
		mDataSet = dataSet;
	}

	public PieDataSet getDataSet() {
		return mDataSet;
	}
}
