/*
 * Opens a title-only screen titled R.string.title_related_me through showRelatedMe;
 * TitleOnlyActivity supplies the empty content.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;

import com.dalbevex.broker.R;

public class RelatedMeActivity extends TitleOnlyActivity {

	public static void showRelatedMe(Context context) {
		open(context, RelatedMeActivity.class);
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_related_me;
	}
}
