// Stand-in for the MPAndroidChart chart library: a pie (or ring) of plain slices drawn with Canvas.
package com.github.mikephil.charting.charts;

import java.util.ArrayList;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
	private String mDescription = "";
	private String mNoDataTextDescription = "";
	private boolean mUsePercentValues;
	private boolean mDrawXValues = true;
	private boolean mDrawYValues = true;
	private boolean mDrawLegend = true;
	private boolean mRotationEnabled = true;
	private boolean mDrawUnitsInChart = true;
	private boolean mHoleColorTransparent;
	private float mHoleRadius = 50f;
	private float mCenterTextSize;
	private float mPhase = 1f;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(PieData data) {
		mData = data;
	}

	public PieData getData() {
		return mData;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public void setNoDataTextDescription(String text) {
		mNoDataTextDescription = text;
	}

	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	public void setDrawXValues(boolean enabled) {
		mDrawXValues = enabled;
	}

	public void setDrawYValues(boolean enabled) {
		mDrawYValues = enabled;
	}

	public void setDrawLegend(boolean enabled) {
		mDrawLegend = enabled;
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	public void setDrawUnitsInChart(boolean enabled) {
		mDrawUnitsInChart = enabled;
	}

	public void setHoleColorTransparent(boolean enabled) {
		mHoleColorTransparent = enabled;
	}

	/** Radius of the hole in the middle, in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	public void setCenterTextSize(float size) {
		mCenterTextSize = size;
	}

	/** Lets the slices grow round from nothing over the longer of the two durations. */
	public void animateXY(int durationMillisX, int durationMillisY) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(Math.max(durationMillisX, durationMillisY));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mPhase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (mData == null || mData.getDataSet() == null || mData.getDataSet().getYVals().isEmpty()) {
			if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
				mTextPaint.setColor(Color.GRAY);
				canvas.drawText(mNoDataTextDescription, cx, cy, mTextPaint);
			}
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
		mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

		float hole = radius * mHoleRadius / 100f;
		// A transparent hole is cut out of a layer, so the background shows through it.
		boolean cutHole = hole > 0 && mHoleColorTransparent;
		int layer = cutHole ? canvas.saveLayer(mRect, null, Canvas.ALL_SAVE_FLAG) : 0;

		mPaint.setStyle(Paint.Style.FILL);
		float angle = 270f;
		for (int i = 0; i < entries.size(); i++) {
			float sweep = Math.abs(entries.get(i).getVal()) / total * 360f * mPhase;
			mPaint.setColor(set.getColor(i));
			canvas.drawArc(mRect, angle + set.getSliceSpace() / 2f,
					Math.max(0f, sweep - set.getSliceSpace()), true, mPaint);
			angle += sweep;
		}

		if (cutHole) {
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawCircle(cx, cy, hole, mPaint);
			mPaint.setXfermode(null);
			canvas.restoreToCount(layer);
		} else if (hole > 0) {
			mPaint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, hole, mPaint);
		}

		if (mDrawXValues || mDrawYValues) {
			mTextPaint.setColor(Color.WHITE);
			float labelRadius = hole > 0 ? (radius + hole) / 2f : radius * 0.6f;
			angle = 270f;
			for (int i = 0; i < entries.size(); i++) {
				Entry e = entries.get(i);
				float sweep = Math.abs(e.getVal()) / total * 360f * mPhase;
				double mid = Math.toRadians(angle + sweep / 2f);
				float x = cx + (float) (labelRadius * Math.cos(mid));
				float y = cy + (float) (labelRadius * Math.sin(mid));
				String text = "";
				if (mDrawYValues) {
					text = mUsePercentValues ? String.format("%.1f %%", Math.abs(e.getVal()) / total * 100f)
							: String.valueOf(e.getVal());
				}
				if (mDrawXValues && e.getXIndex() < mData.getXVals().size()) {
					text = mData.getXVals().get(e.getXIndex()) + (text.length() > 0 ? " " + text : "");
				}
				canvas.drawText(text, x, y, mTextPaint);
				angle += sweep;
			}
		}

		if (mDescription != null && mDescription.length() > 0) {
			mTextPaint.setColor(Color.BLACK);
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), mTextPaint);
			mTextPaint.setTextAlign(Paint.Align.CENTER);
		}
	}
}
