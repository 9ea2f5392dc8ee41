package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.broker.R;

/**
 * A customer's follow-ups. This screen has no content: it opens with its title only.
 */
public class CustomerGenJinActivity extends TitleOnlyActivity {

	public static void show(Activity activity, SyViewCustomerVm syViewCustomerVm) {
		Intent intent = new Intent(activity, CustomerGenJinActivity.class);
		intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
		activity.startActivity(intent);
	}

	@Override
	protected int getTitleResId() {
		return R.string.cust_title_genjin;
	}
}
