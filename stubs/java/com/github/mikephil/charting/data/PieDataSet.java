// Stand-in for the MPAndroidChart chart library: the slices of a pie and their colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieDataSet {

	private ArrayList<Entry> mYVals;
	private ArrayList<Integer> mColors;

	public PieDataSet(ArrayList<Entry> yVals, String label) {
		mYVals = yVals == null ? new ArrayList<Entry>() : yVals;
	}

	public ArrayList<Entry> getYVals() {
		return mYVals;
	}

	public void setSliceSpace(float degrees) {
	}

	public void setColors(ArrayList<Integer> colors) {
		mColors = colors;
	}

	/** Colour of slice index; the colours repeat when there are more slices. */
	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}

	public void setSelectionShift(float shift) {
	}
}
