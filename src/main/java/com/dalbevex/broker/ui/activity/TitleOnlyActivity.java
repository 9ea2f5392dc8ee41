package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A screen with no content: its title (getTitleResId) over an empty view.
 */
abstract class TitleOnlyActivity extends BaseBackActivity {

	static void open(Context context, Class<? extends TitleOnlyActivity> cls) {
		context.startActivity(new Intent(context, cls));
	}

	@Override
	protected abstract int getTitleResId();

	@Override
	protected View getContentView() {
		return new FrameLayout(this);
	}
}
