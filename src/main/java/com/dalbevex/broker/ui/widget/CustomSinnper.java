package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A selector that shows its current value as text.
 */
public class CustomSinnper extends TextView {

	public CustomSinnper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
