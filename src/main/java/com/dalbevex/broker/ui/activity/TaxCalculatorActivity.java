/*
 * Opens a title-only screen titled R.string.title_tax_calculator; TitleOnlyActivity supplies the
 * empty content and open.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;

import com.dalbevex.broker.R;

public class TaxCalculatorActivity extends TitleOnlyActivity {

	public static void show(Context context) {
		open(context, TaxCalculatorActivity.class);
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_tax_calculator;
	}
}
