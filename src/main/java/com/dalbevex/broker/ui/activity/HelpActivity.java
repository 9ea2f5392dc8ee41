/*
 * Opens a title-only screen headed with the help title.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;

import com.dalbevex.broker.R;

public class HelpActivity extends TitleOnlyActivity {

	public static void show(Context context) {
		open(context, HelpActivity.class);
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_help;
	}
}
