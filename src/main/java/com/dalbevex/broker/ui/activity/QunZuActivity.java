/*
 * Opens a title-only screen titled R.string.title_qunzu; TitleOnlyActivity supplies the empty
 * content and open.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;

import com.dalbevex.broker.R;

public class QunZuActivity extends TitleOnlyActivity {

	public static void show(Context context) {
		open(context, QunZuActivity.class);
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_qunzu;
	}
}
