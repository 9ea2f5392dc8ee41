/*
 * Customer screens' back title bar: uses titlebar_customerback, and the left button finishes with
 * RESULT_CANCELED.
 */
package com.dalbevex.broker.ui.activity;

import com.dalbevex.broker.R;

public class CustomerDetailBackActivity extends BaseActivity {
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_customerback;
	}

	@Override
	protected void onLeftButtonClick() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
