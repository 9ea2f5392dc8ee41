package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;

import org.junit.Test;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Date;

/** The rules every answer goes through. */
public class ApiResponseBaseTest extends AppTestCase {

	private ApiBaseReturn answer;
	private boolean answered;

	private ApiResponseBase callback() {
		answered = false;
		return new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				answer = ret;
				answered = true;
			}
		};
	}

	@Test
	public void staleAreasAndDictionariesAreFetchedAgain() {
		signIn("zhangsan");
		Date serverTime = CommonDict.getInstance().getUpdateTime();
		CommonDict.getInstance().setUpdateTime(new Date(0));
		CityArea.getInstance().setCityArea(null);
		OpenApi.getIndexAd(true, callback());
		waitFor(() -> answered && serverTime.equals(CommonDict.getInstance().getUpdateTime())
				&& CityArea.getInstance().getCityArea() != null);
		assertTrue(CityArea.getInstance().getCityArea().length > 0);
	}

	@Test
	public void anErrorShowsItsTitle() {
		OpenApi.getAppInfo(new ApiInputParams("id", "9999"), false, callback());
		waitFor(() -> answered);
		assertEquals(0, answer.getStatusCode());
		assertEquals("公司不存在", lastToast());
	}

	@Test
	public void aLostSessionSchedulesANewLogin() {
		signIn("zhangsan");
		final boolean[] relogin = new boolean[1];
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_LOGIN, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				relogin[0] = intent.getBooleanExtra(BrokerBroadcast.BUNDLE_SUCCESS, false)
						&& intent.getBooleanExtra(BrokerBroadcast.BUNDLE_AUTO, false);
			}
		});
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		OpenApi.getIndexAd(true, callback());
		waitFor(() -> answered);
		assertEquals(2, answer.getStatusCode());
		idleFor(6000);
		waitFor(() -> relogin[0]);
	}
}
