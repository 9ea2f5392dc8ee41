/*
 * Lets the user choose between the two text rows of activity_sex_select. select passes the current
 * value as "Sex"; initView ticks and colours the row whose text equals it, and a tap on either row
 * returns that row's text as "Sex" with RESULT_OK and finishes.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.broker.R;

/**
 * Picks 男 or 女; the current one is ticked. Returns RESULT_OK with the choice as "Sex".
 */
public class SexSelectActivity extends BaseBackActivity implements View.OnClickListener {

	private String mCurrent;
	private TextView tvMale, tvFemale;

	public static void select(Activity activity, int requestCode, String current) {
		Intent intent = new Intent(activity, SexSelectActivity.class);
		intent.putExtra("Sex", current);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getTitleResId() {
		return R.string.cust_title_sex;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_sex_select;
	}

	@Override
	protected void initView() {
		mCurrent = getIntent().getStringExtra("Sex");
		tvMale = (TextView) findViewById(R.id.tv_sex_male);
		tvFemale = (TextView) findViewById(R.id.tv_sex_female);
		mark(tvMale);
		mark(tvFemale);
		tvMale.setOnClickListener(this);
		tvFemale.setOnClickListener(this);
	}

	private void mark(TextView tv) {
		// Compared with the row's displayed text; a null or non-matching value leaves both rows
		// unmarked.
		if (tv.getText().toString().equals(mCurrent)) {
			tv.setTextColor(getResources().getColor(R.color.app_blue));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// The label text is returned, the same string mark compares against next time.
		data.putExtra("Sex", ((TextView) v).getText().toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
