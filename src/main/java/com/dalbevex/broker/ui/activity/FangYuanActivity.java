package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.fragment.FangYuanFragment;

/**
 * The listing tab (FangYuanFragment) in a screen of its own. Results of the activities the
 * fragment starts reach it through FragmentActivity.onActivityResult.
 */
public class FangYuanActivity extends FragmentActivity {

	public static void show(Context context) {
		Intent intent = new Intent(context, FangYuanActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fangyuan);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_fangyuan_content, new FangYuanFragment())
					.commit();
		}
	}
}
