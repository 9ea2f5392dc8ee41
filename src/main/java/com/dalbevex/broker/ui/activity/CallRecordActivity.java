package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 通话记录. This screen has no content: it opens with its title only.
 */
public class CallRecordActivity extends TitleOnlyActivity {

	public static void show(Activity activity, String customerId, boolean isMy) {
		Intent intent = new Intent(activity, CallRecordActivity.class);
		intent.putExtra("Id", customerId);
		intent.putExtra("IsMy", isMy);
		activity.startActivity(intent);
	}

	@Override
	protected int getTitleResId() {
		return R.string.cust_title_call_record;
	}
}
