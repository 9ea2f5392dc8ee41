// Stand-in for the MPAndroidChart chart library: the slices of a pie and how they look.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

import android.graphics.Color;

public class PieDataSet {

	private ArrayList<Entry> mYVals;
	private String mLabel;
	private ArrayList<Integer> mColors;
	private float mSliceSpace;
	private float mSelectionShift;

	public PieDataSet(ArrayList<Entry> yVals, String label) {
		mYVals = yVals == null ? new ArrayList<Entry>() : yVals;
		mLabel = label;
		mColors = new ArrayList<Integer>();
		mColors.add(Color.rgb(140, 234, 255));
	}

	public ArrayList<Entry> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}

	/** Gap between slices, in degrees. */
	public void setSliceSpace(float degrees) {
		mSliceSpace = degrees;
	}

	public float getSliceSpace() {
		return mSliceSpace;
	}

	public void setColors(ArrayList<Integer> colors) {
		mColors = colors;
	}

	/** Colour of slice index; the colours repeat when there are more slices. */
	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}

	public void setSelectionShift(float shift) {
		mSelectionShift = shift;
	}

	public float getSelectionShift() {
		return mSelectionShift;
	}
}
