package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalbevex.broker.R;

/**
 * On/off switch. A tap flips it and tells the listener; setChecked does not.
 */
public class SlidButton extends View {

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	private boolean mChecked;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SlidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void SetOnChangedListener(OnChangedListener l) {
		mListener = l;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		invalidate();
	}

	public boolean isChecked() {
		return mChecked;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec),
				resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mChecked = !mChecked;
			invalidate();
			if (mListener != null) {
				mListener.OnChanged(mChecked);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		float r = h / 2;
		mPaint.setColor(getResources().getColor(mChecked ? R.color.base_slid_on : R.color.base_slid_off));
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(getResources().getColor(R.color.base_slid_knob));
		float cx = mChecked ? w - r : r;
		canvas.drawCircle(cx, r, r - 2, mPaint);
	}
}
