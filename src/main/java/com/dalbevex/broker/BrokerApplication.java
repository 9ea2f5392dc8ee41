package com.dalbevex.broker;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import in.srain.cube.util.LocalDisplay;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.SyBrokerFunction;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BaseConfig;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;

/**
 * The application: the app-wide context, the network state and the sign-in.
 */
public class BrokerApplication extends Application {

	public static BrokerApplication gApplication;

	/** True once a sign-in succeeded in this process, false again when one fails. */
	private static boolean logined;

	@Override
	public void onCreate() {
		super.onCreate();
		gApplication = this;
		LocalDisplay.init(this);
		logined = false;
		checkNetwork();
	}

	/**
	 * Reads the network state afresh and returns it.
	 */
	@SuppressWarnings("deprecation")
	public static boolean checkNetwork() {
		if (gApplication == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected() {
		return checkNetwork();
	}

	public static boolean isLogined() {
		return logined;
	}

	/**
	 * True when signed in and online. Otherwise false, with a toast saying why when showMessage is
	 * true.
	 */
	public static boolean checkLoginAndNetwork(boolean showMessage) {
		if (!isLogined()) {
			if (showMessage) {
				UiHelper.showToast(gApplication, "您当前没有登录！");
			}
			return false;
		}
		if (!isNetworkConnected()) {
			if (showMessage) {
				UiHelper.showToast(gApplication, "当前网络不可用！");
			}
			return false;
		}
		return true;
	}

	/**
	 * Signs in again with the saved company, account and password, if any.
	 */
	public static void login() {
		BrokerConfig config = BrokerConfig.getInstance();
		AppInfoVm company = config.getLastCompany();
		SyBroker broker = config.getLastBroker();
		if (company != null && broker != null) {
			login(company.getId(), broker.getAccount(), config.getPassword(), true);
		}
	}

	/**
	 * Starts a sign-in: the company's servers are looked up by its id, then the account is
	 * signed in there. Returns false when it cannot start (no network or an empty value);
	 * otherwise the outcome comes later as BrokerBroadcast.ACTION_LOGIN. On success the company,
	 * broker and password are saved for the next start.
	 */
	public static boolean login(final String companyId, final String account, final String pwd, final boolean auto) {
		if (StringUtils.isEmpty(companyId) || StringUtils.isEmpty(account) || StringUtils.isEmpty(pwd)
				|| !isNetworkConnected()) {
			return false;
		}
		OpenApi.getAppInfo(new ApiInputParams("id", companyId), false, new IApiCallback() {

			@Override
			public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
				final AppInfoVm company = (ret != null && ret.getStatusCode() == 1) ? ret.fromExtend(AppInfoVm.class) : null;
				if (company == null) {
					loginFailed(auto, ret);
					return;
				}
				OpenApi.setServerUrl(company.getAppCommonUrl(), company.getAppUrl(), company.getDownloadUrl(),
						company.getUploadUrl());

				ApiInputParams params = new ApiInputParams();
				params.put("CompanyId", companyId);
				params.put("Account", account);
				params.put("Password", pwd);
				OpenApi.login(params, new ApiResponseBase(false) {

					@Override
					public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
						// Signed in before the base class looks at the caches, so that it may
						// refresh them.
						if (ret != null && ret.getStatusCode() == 1 && ret.fromExtend(SyBroker.class) != null) {
							logined = true;
						}
						super.onApiResult(status, ret);
					}

					@Override
					public void onResponse(boolean completed, ApiBaseReturn ret) {
						SyBroker broker = (ret != null && ret.getStatusCode() == 1) ? ret.fromExtend(SyBroker.class) : null;
						if (broker == null) {
							loginFailed(auto, ret);
							return;
						}
						BrokerConfig config = BrokerConfig.getInstance();
						config.setLastCompany(company);
						config.setLastBroker(broker);
						config.setPassword(pwd);
						config.save();
						SyBrokerFunction.init(gApplication, broker);
						BaseConfig.load();
						BrokerBroadcast.broadcastLogin(true, auto, ret.getTitle());
					}
				});
			}
		});
		return true;
	}

	private static void loginFailed(boolean auto, ApiBaseReturn ret) {
		logined = false;
		String msg;
		if (ret == null) {
			msg = "抱歉，当前网络错误";
		} else if (!StringUtils.isEmpty(ret.getTitle())) {
			msg = ret.getTitle();
		} else if (!StringUtils.isEmpty(ret.getContent())) {
			msg = ret.getContent();
		} else {
			msg = "登录失败";
		}
		BrokerBroadcast.broadcastLogin(false, auto, msg);
	}
}
