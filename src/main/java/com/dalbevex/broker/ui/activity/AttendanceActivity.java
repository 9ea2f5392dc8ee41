/*
 * A screen that shows only its title, R.string.title_attendance, and is opened through show.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;

import com.dalbevex.broker.R;

public class AttendanceActivity extends TitleOnlyActivity {

	public static void show(Context context) {
		open(context, AttendanceActivity.class);
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_attendance;
	}
}
