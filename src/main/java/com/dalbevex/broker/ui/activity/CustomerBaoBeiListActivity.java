package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.broker.R;

/**
 * A customer's reports (报备). This screen has no content: it opens with its title only.
 */
public class CustomerBaoBeiListActivity extends TitleOnlyActivity {

	public static void show(Activity activity, SyViewCustomerVm syViewCustomerVm) {
		Intent intent = new Intent(activity, CustomerBaoBeiListActivity.class);
		intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
		activity.startActivity(intent);
	}

	@Override
	protected int getTitleResId() {
		return R.string.cust_title_baobei;
	}
}
