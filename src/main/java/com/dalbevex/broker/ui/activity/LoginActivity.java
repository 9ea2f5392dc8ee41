/*
 * Signs a broker in. onCreate fills the company id and account from the last saved company and
 * broker, and registers a receiver for ACTION_LOGIN; the submit button calls login, which checks
 * the three fields in order and starts BrokerApplication.login. The outcome arrives later through
 * that broadcast: success opens MainActivity and closes this screen, failure shows the broadcast's
 * message or a default one. Between a started login and its broadcast the submit button stays
 * disabled.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;

/**
 * 登录: company id, account and password → BrokerApplication.login; the result arrives as
 * ACTION_LOGIN.
 */
public class LoginActivity extends Activity {

	private EditText edtCompany;
	private EditText edtAccount;
	private EditText edtPwd;
	/**
	 * Kept so onDestroy unregisters the same receiver that onCreate registered.
	 */
	private BroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		edtCompany = (EditText) findViewById(R.id.edt_login_company);
		edtAccount = (EditText) findViewById(R.id.edt_login_account);
		edtPwd = (EditText) findViewById(R.id.edt_login_pwd);

		AppInfoVm company = BrokerConfig.getInstance().getLastCompany();
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		// With nothing saved, the field is left empty for the user to fill.
		if (company != null) {
			edtCompany.setText(company.getId());
		}
		if (broker != null) {
			edtAccount.setText(broker.getAccount());
		}

		findViewById(R.id.btn_login_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.btn_login_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterActivity.show(LoginActivity.this);
			}
		});

		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Re-enabled for either outcome, so after a failure the user can submit again.
				findViewById(R.id.btn_login_submit).setEnabled(true);
				if (intent.getBooleanExtra(BrokerBroadcast.BUNDLE_SUCCESS, false)) {
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();
				} else {
					String msg = intent.getStringExtra(BrokerBroadcast.BUNDLE_MESSAGE);
					UiHelper.showToast(LoginActivity.this, msg != null ? msg : getString(R.string.login_fail));
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_LOGIN, mReceiver);
	}

	@Override
	protected void onDestroy() {
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	private void login() {
		String company = edtCompany.getText().toString().trim();
		String account = edtAccount.getText().toString().trim();
		// The password is not trimmed, unlike the other two fields, so spaces are sent as typed
		// and a password of only spaces passes the empty check.
		String pwd = edtPwd.getText().toString();
		// Only the first empty field, in the order company, account, password, is reported.
		if (company.length() == 0) {
			UiHelper.showToast(this, getString(R.string.login_need_company));
		} else if (account.length() == 0) {
			UiHelper.showToast(this, getString(R.string.login_need_account));
		} else if (pwd.length() == 0) {
			UiHelper.showToast(this, getString(R.string.login_need_pwd));
		} else if (BrokerApplication.login(company, account, pwd, false)) {
			findViewById(R.id.btn_login_submit).setEnabled(false);
		} else {
			UiHelper.showToast(this, getString(R.string.login_no_network));
		}
	}
}
