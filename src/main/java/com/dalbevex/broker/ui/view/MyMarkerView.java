package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.dalbevex.broker.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;

import java.util.ArrayList;

/**
 * The popup of the 30-day bar charts: the tapped bar's x label (its date) and its value.
 */
public class MyMarkerView extends MarkerView {

	private TextView tvContent;
	private ArrayList<String> xVals2;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	/**
	 * The x labels of the chart the marker is shown on; a bar's x index picks its label.
	 */
	public void setxVals2(ArrayList<String> xVals2) {
		this.xVals2 = xVals2;
	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		String x = "";
		int index = e.getXIndex();
		if (xVals2 != null && index >= 0 && index < xVals2.size()) {
			x = xVals2.get(index);
		}
		float val = e.getVal();
		String value = val == (int) val ? String.valueOf((int) val) : String.valueOf(val);
		tvContent.setText(x + "：" + value);
	}
}
