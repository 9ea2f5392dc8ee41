// Stand-in for the MPAndroidChart chart library: plain bars drawn with Canvas, scaled to the largest value,
// with y labels on the left and x labels below; a tap on a bar shows the marker view over it.
package com.github.mikephil.charting.charts;

import java.util.ArrayList;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public class BarChart extends View {

	private BarData mData;
	private XLabels mXLabels = new XLabels();
	private YLabels mYLabels = new YLabels();
	private MarkerView mMarkerView;
	private String mDescription = "";
	private String mNoDataTextDescription = "";
	private boolean mTouchEnabled = true;
	private boolean mDragEnabled = true;
	private boolean mScaleEnabled = true;
	private boolean mPinchZoom;
	private boolean mDrawYValues = true;
	private boolean mDrawHorizontalGrid = true;
	private boolean mDrawGridBackground = true;
	private boolean mDrawLegend = true;
	private float mPhaseY = 1f;

	/** x index of the tapped bar, or -1. */
	private int mHighlight = -1;
	private float mDownX, mDownY;

	private float mDensity;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// Content area of the last draw, for mapping taps to bars.
	private float mLeft, mTop, mRight, mBottom, mSlot;

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
		mTextPaint.setColor(Color.BLACK);
	}

	public void setData(BarData data) {
		mData = data;
		mHighlight = -1;
	}

	public BarData getData() {
		return mData;
	}

	public XLabels getXLabels() {
		return mXLabels;
	}

	public YLabels getYLabels() {
		return mYLabels;
	}

	public void setMarkerView(MarkerView v) {
		mMarkerView = v;
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public void setNoDataTextDescription(String text) {
		mNoDataTextDescription = text;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		mScaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		mPinchZoom = enabled;
	}

	public void setDrawYValues(boolean enabled) {
		mDrawYValues = enabled;
	}

	public void setDrawHorizontalGrid(boolean enabled) {
		mDrawHorizontalGrid = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	public void setDrawLegend(boolean enabled) {
		mDrawLegend = enabled;
	}

	/** Lets the bars grow from the bottom over the given time. */
	public void animateY(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mPhaseY = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled || mData == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
				int index = -1;
				if (mSlot > 0 && event.getX() >= mLeft && event.getX() < mRight) {
					index = (int) ((event.getX() - mLeft) / mSlot);
				}
				mHighlight = (index == mHighlight || findEntry(index) == null) ? -1 : index;
				invalidate();
				performClick();
			}
			break;
		}
		return true;
	}

	private BarEntry findEntry(int xIndex) {
		if (mData == null || mData.getDataSet() == null) {
			return null;
		}
		for (BarEntry e : mData.getDataSet().getYVals()) {
			if (e.getXIndex() == xIndex) {
				return e;
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null || mData.getDataSet() == null) {
			if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
				mTextPaint.setTextAlign(Paint.Align.CENTER);
				mTextPaint.setColor(Color.GRAY);
				canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f, mTextPaint);
			}
			return;
		}
		BarDataSet set = mData.getDataSet();
		ArrayList<BarEntry> entries = set.getYVals();
		ArrayList<String> xVals = mData.getXVals();

		float max = 0;
		int count = xVals.size();
		for (BarEntry e : entries) {
			max = Math.max(max, e.getVal());
			count = Math.max(count, e.getXIndex() + 1);
		}
		if (max <= 0) {
			max = 1;
		}
		int labelCount = Math.max(2, mYLabels.getLabelCount());

		float textHeight = mTextPaint.descent() - mTextPaint.ascent();
		float labelWidth = 0;
		for (int i = 0; i < labelCount; i++) {
			labelWidth = Math.max(labelWidth, mTextPaint.measureText(mYLabels.getFormattedLabel(max * i / (labelCount - 1))));
		}
		mLeft = getPaddingLeft() + labelWidth + 6 * mDensity;
		mRight = getWidth() - getPaddingRight() - 8 * mDensity;
		mTop = getPaddingTop() + 8 * mDensity + textHeight / 2;
		mBottom = getHeight() - getPaddingBottom() - textHeight - 6 * mDensity;
		if (mRight <= mLeft || mBottom <= mTop || count == 0) {
			mSlot = 0;
			return;
		}
		float height = mBottom - mTop;
		mSlot = (mRight - mLeft) / count;

		if (mDrawGridBackground) {
			mPaint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
		}

		// y labels, with a grid line at each
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		mPaint.setColor(Color.rgb(220, 220, 220));
		for (int i = 0; i < labelCount; i++) {
			float value = max * i / (labelCount - 1);
			float y = mBottom - height * i / (labelCount - 1);
			if (mDrawHorizontalGrid && i > 0) {
				canvas.drawLine(mLeft, y, mRight, y, mPaint);
			}
			canvas.drawText(mYLabels.getFormattedLabel(value), mLeft - 4 * mDensity, y + textHeight / 3, mTextPaint);
		}

		// bars, each with its shadow strip behind
		for (BarEntry e : entries) {
			float l = mLeft + mSlot * e.getXIndex() + mSlot * 0.1f;
			float r = l + mSlot * 0.8f;
			if (Color.alpha(set.getBarShadowColor()) != 0) {
				mPaint.setColor(set.getBarShadowColor());
				canvas.drawRect(l, mTop, r, mBottom, mPaint);
			}
			float top = mBottom - height * Math.max(0f, e.getVal()) / max * mPhaseY;
			mPaint.setColor(set.getColor());
			canvas.drawRect(l, top, r, mBottom, mPaint);
			if (mDrawYValues) {
				mTextPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(mYLabels.getFormattedLabel(e.getVal()), (l + r) / 2, top - 2 * mDensity, mTextPaint);
			}
		}

		// axis line and x labels; labels are skipped so they do not overlap
		mPaint.setColor(Color.GRAY);
		canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		float widest = 0;
		for (String x : xVals) {
			widest = Math.max(widest, mTextPaint.measureText(x));
		}
		int step = Math.max(1, (int) Math.ceil((widest + 4 * mDensity) / mSlot));
		for (int i = 0; i < xVals.size(); i += step) {
			canvas.drawText(xVals.get(i), mLeft + mSlot * (i + 0.5f), mBottom + 4 * mDensity - mTextPaint.ascent(), mTextPaint);
		}

		if (mDescription != null && mDescription.length() > 0) {
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription, mRight, mTop, mTextPaint);
		}

		BarEntry highlighted = findEntry(mHighlight);
		if (mMarkerView != null && highlighted != null) {
			mMarkerView.refreshContent(highlighted, 0);
			mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = mMarkerView.getMeasuredWidth();
			int h = mMarkerView.getMeasuredHeight();
			mMarkerView.layout(0, 0, w, h);
			float x = mLeft + mSlot * (mHighlight + 0.5f) - w / 2f;
			float y = mBottom - height * Math.max(0f, highlighted.getVal()) / max * mPhaseY - h;
			x = Math.max(0, Math.min(x, getWidth() - w));
			y = Math.max(0, y);
			canvas.save();
			canvas.translate(x, y);
			mMarkerView.draw(canvas);
			canvas.restore();
		}
	}
}
