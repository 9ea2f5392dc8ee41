/*
 * Shows a clear icon in the right compound-drawable slot while the field is focused and not empty,
 * and empties the field on a tap over that icon. updateClearIcon reruns on every text change and
 * every focus change.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end, shown while it has focus and text. Tapping the
 * icon empties the field.
 */
public class CleanableEditText extends EditText {

	private Drawable mClear;

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is a square 1.2 times the text size; for example, 40 px text gives a 48 px
		// icon.
		int size = (int) (getTextSize() * 1.2f);
		mClear.setBounds(0, 0, size, size);
		updateClearIcon();
	}

	private void updateClearIcon() {
		// The superclass constructor can report text changes before mClear is assigned.
		if (mClear == null) {
			return;
		}
		Drawable[] d = getCompoundDrawables();
		Drawable right = isFocused() && length() > 0 ? mClear : null;
		// The right drawable is swapped only when it changes, and the other three slots are kept.
		if (d[2] != right) {
			setCompoundDrawables(d[0], d[1], right, d[3]);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClear && mClear != null
				&& event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
