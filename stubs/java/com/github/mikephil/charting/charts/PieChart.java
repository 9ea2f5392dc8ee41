// Stand-in for the MPAndroidChart chart library: a ring of plain slices drawn with Canvas, with a white hole;
// the settings the app turns off (values, legend, rotation, animation) are taken and ignored.
package com.github.mikephil.charting.charts;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;

public class PieChart extends View {

	private PieData mData;
	private Legend mLegend = new Legend();
	/**
	 * Starts at 0, so without setHoleRadius this stub draws a full pie, whereas the library leaves
	 * a hole by default.
	 */
	private float mHoleRadius;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		mData = data;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setDescription(String desc) {
	}

	public void setNoDataTextDescription(String text) {
	}

	public void setUsePercentValues(boolean enabled) {
	}

	public void setDrawXValues(boolean enabled) {
	}

	public void setDrawYValues(boolean enabled) {
	}

	public void setDrawLegend(boolean enabled) {
	}

	public void setRotationEnabled(boolean enabled) {
	}

	public void setDrawUnitsInChart(boolean enabled) {
	}

	/**
	 * Ignored: the hole is always painted white here, whereas the library with true lets the
	 * background show through it.
	 */
	public void setHoleColorTransparent(boolean enabled) {
	}

	/** Radius of the hole in the middle, in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	public void setCenterTextSize(float size) {
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null) {
			return;
		}
		PieDataSet set = mData.getDataSet();
		ArrayList<Entry> entries = set.getYVals();
		float total = 0;
		for (Entry e : entries) {
			total += Math.abs(e.getVal());
		}
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		if (total <= 0 || radius <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

		float angle = 270f;
		for (int i = 0; i < entries.size(); i++) {
			float sweep = Math.abs(entries.get(i).getVal()) / total * 360f;
			mPaint.setColor(set.getColor(i));
			canvas.drawArc(mRect, angle, sweep, true, mPaint);
			angle += sweep;
		}

		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
	}
}
