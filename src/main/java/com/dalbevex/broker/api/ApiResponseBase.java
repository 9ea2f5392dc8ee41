/*
 * Base for API callbacks: every result first passes through shared handling, then reaches the
 * subclass's onResponse. The shared step refreshes the cached CityArea and CommonDict when either
 * is empty or the server reports a different update time, and it runs at most one static request
 * of each kind at a time. It toasts the server's title or content for a status code other than 1.
 * On status code 2 it schedules BrokerApplication.login after a random delay of 3 to 5 seconds.
 * After cancel(), later results skip every step, onResponse included.
 */
package com.dalbevex.broker.api;

import android.os.Handler;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.ui.UiHelper;
import com.umeng.socialize.utils.Log;

import java.util.Date;
import java.util.Random;

public abstract class ApiResponseBase implements IApiCallback {
	/**
	 * Setting this to false suppresses only the error toast; the refresh checks, the status-2
	 * login and onResponse still run.
	 */
	private boolean handleError = true;
	private boolean canceled;
	private boolean showToast=true;

	public ApiResponseBase(boolean handleError) {
		super();
		this.handleError = handleError;
	}
	public ApiResponseBase() {
		this(true);
	}
	public void setToast(boolean toast){
		showToast = toast;
	}
	
	/**
	 * Non-null while a refresh request of that kind is in flight, so repeated results start at
	 * most one; the callback resets it to null whatever the outcome, which lets a later result
	 * retry.
	 */
	private static IApiCallback updateAreaCb = null;
	private static IApiCallback updateDictCb = null;

	private static void updateArea() {
		if (!BrokerApplication.checkLoginAndNetwork(false))
			return;

		if (updateAreaCb == null) {
			updateAreaCb = new IApiCallback() {

				@Override
				public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						SyCityVm[] cas = ret.fromExtend(SyCityVm[].class);
						if (cas != null) {
							CityArea ca = CityArea.getInstance();
							ca.setUpdateTime(ret.getAreaUpdateTime());
							ca.setCityArea(cas);
							ca.save();
						}
					}
					updateAreaCb = null;
				}
			};
			OpenApi.getAllArea(updateAreaCb);
		}
	}

	private static void updateDict() {
		if (!BrokerApplication.checkLoginAndNetwork(false))
			return;

		if (updateDictCb == null) {
			updateDictCb = new IApiCallback() {

				@Override
				public void onApiResult(ApiStatus status, ApiBaseReturn ret) {

					if (ret != null && ret.getStatusCode() == 1) {
						SyCommonDictVm[] cds = ret
								.fromExtend(SyCommonDictVm[].class);
						if (cds != null) {
							CommonDict cd = CommonDict.getInstance();
							cd.setUpdateTime(ret.getDictUpdateTime());
							cd.setCommonDict(cds);
							cd.save();
						}
					}
					updateDictCb = null;
				}
			};
			OpenApi.updateCommonDict(updateDictCb);
		}
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	@Override
	public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
		Log.v("link");

		if (!canceled) {
			if (ret != null) {
				Date areaUpdateTime = ret.getAreaUpdateTime();
				Date dictUpdateTime = ret.getDictUpdateTime();

				CityArea ca = CityArea.getInstance();
				CommonDict cd = CommonDict.getInstance();

				// Example: the cache holds areas stamped T1 and the server reports T2, so the area
				// refresh runs; if the server reports null, the refresh runs only when the cache
				// is null or empty.
				if (ca.getCityArea() == null
						|| ca.getCityArea().length == 0
						|| (areaUpdateTime != null && !areaUpdateTime
								.equals(ca.getUpdateTime()))) {
					updateArea();
				}

				if (cd.getCommonDict() == null
						|| cd.getCommonDict().length == 0
						|| (dictUpdateTime != null && !dictUpdateTime
								.equals(cd.getUpdateTime()))) {
					updateDict();
				}

				// The title wins over the content; an absent or empty message shows nothing, and
				// showToast false also hides it.
				if (ret.getStatusCode() != 1 && handleError && status.completed) {
					String msg = null;
					if (ret.getTitle() != null) {
						msg = ret.getTitle();
					} else if (ret.getContent() != null) {
						msg = ret.getContent();
					}
					if (msg != null && msg.length() > 0) {
						if(showToast){
							UiHelper.showToast(BrokerApplication.gApplication,
									msg, R.drawable.error);
						}
					}
				}
				
				if (ret.getStatusCode() == 2) {
					Log.i("TAG", "断线");
					
				    // nextInt(3) yields 0 to 2, so the delay is 3, 4 or 5 seconds.
				    int delay = new Random().nextInt(3)+3;
				    
				    // new Handler() binds to the calling thread's Looper, so this branch must run
				    // on a thread that has one, or the constructor throws.
				    new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Log.e("延迟", "延迟"+String.valueOf(delay)+"秒");
							Log.e("延迟", "time2"+new Date().getTime());
							BrokerApplication.login();
						}
					}, delay*1000);
				}
				
			}
			// This also runs when ret is null, so onResponse must cope with a null ret.
			onResponse(status.completed, ret);
		}
	}

	public abstract void onResponse(boolean completed, ApiBaseReturn ret);

}
