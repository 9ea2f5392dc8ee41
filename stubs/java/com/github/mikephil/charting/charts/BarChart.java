// Stand-in for the MPAndroidChart chart library: plain bars drawn with Canvas, scaled to the largest value,
// with y labels on the left and x labels below; a tap on a bar shows the marker view over it.
// The settings the app turns off (values, legend, grid background, drag and zoom, animation) are taken and ignored.
package com.github.mikephil.charting.charts;

import java.util.ArrayList;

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
	private boolean mDrawHorizontalGrid = true;

	/** x index of the tapped bar, or -1. */
	private int mHighlight = -1;
	private float mDownX, mDownY;

	private float mDensity;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// Content area of the last draw, for mapping taps to bars.
	private float mLeft, mRight, mSlot;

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

	/**
	 * Ignored: the library draws this text on the chart, but this stub never draws a description.
	 */
	public void setDescription(String desc) {
	}

	/**
	 * Ignored: with no data this stub draws an empty view, whereas the library shows a no-data
	 * message that includes this text.
	 */
	public void setNoDataTextDescription(String text) {
	}

	/**
	 * Ignored: taps still pick bars and show the marker here, whereas the library with touch
	 * turned off does not react to them.
	 */
	public void setTouchEnabled(boolean enabled) {
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawYValues(boolean enabled) {
	}

	public void setDrawHorizontalGrid(boolean enabled) {
		mDrawHorizontalGrid = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setDrawLegend(boolean enabled) {
	}

	public void animateY(int durationMillis) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mData == null) {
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
		if (mData == null) {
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
		float top = getPaddingTop() + 8 * mDensity + textHeight / 2;
		float bottom = getHeight() - getPaddingBottom() - textHeight - 6 * mDensity;
		if (mRight <= mLeft || bottom <= top || count == 0) {
			mSlot = 0;
			return;
		}
		float height = bottom - top;
		mSlot = (mRight - mLeft) / count;

		// y labels, with a grid line at each
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		mPaint.setColor(Color.rgb(220, 220, 220));
		for (int i = 0; i < labelCount; i++) {
			float y = bottom - height * i / (labelCount - 1);
			if (mDrawHorizontalGrid && i > 0) {
				canvas.drawLine(mLeft, y, mRight, y, mPaint);
			}
			canvas.drawText(mYLabels.getFormattedLabel(max * i / (labelCount - 1)), mLeft - 4 * mDensity, y + textHeight / 3, mTextPaint);
		}

		mPaint.setColor(set.getColor());
		for (BarEntry e : entries) {
			float l = mLeft + mSlot * e.getXIndex() + mSlot * 0.1f;
			canvas.drawRect(l, bottom - height * Math.max(0f, e.getVal()) / max, l + mSlot * 0.8f, bottom, mPaint);
		}

		// axis line and x labels; labels are skipped so they do not overlap
		mPaint.setColor(Color.GRAY);
		canvas.drawLine(mLeft, bottom, mRight, bottom, mPaint);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		float widest = 0;
		for (String x : xVals) {
			widest = Math.max(widest, mTextPaint.measureText(x));
		}
		int step = Math.max(1, (int) Math.ceil((widest + 4 * mDensity) / mSlot));
		for (int i = 0; i < xVals.size(); i += step) {
			canvas.drawText(xVals.get(i), mLeft + mSlot * (i + 0.5f), bottom + 4 * mDensity - mTextPaint.ascent(), mTextPaint);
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
			float y = bottom - height * Math.max(0f, highlighted.getVal()) / max - h;
			canvas.save();
			canvas.translate(Math.max(0, Math.min(x, getWidth() - w)), Math.max(0, y));
			mMarkerView.draw(canvas);
			canvas.restore();
		}
	}
}
