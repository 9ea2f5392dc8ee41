// Stand-in for the MPAndroidChart chart library: the popup a chart shows over a tapped value.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
	}

	/** Fills the popup for entry e of data set dataSetIndex before it is drawn. */
	public abstract void refreshContent(Entry e, int dataSetIndex);
}
