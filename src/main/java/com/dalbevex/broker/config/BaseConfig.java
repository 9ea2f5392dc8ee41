package com.dalbevex.broker.config;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;

/**
 * Company settings the app reads: whether listing addresses are typed in, and whether calls go
 * through the cloud call service. getInstance() returns null until load() has had an answer, and
 * every caller then uses its own default.
 */
public class BaseConfig {

	private static BaseConfig instance;

	private boolean IsManualInput;
	private boolean YunTongXunStatus;

	public static BaseConfig getInstance() {
		return instance;
	}

	/**
	 * Reads the signed-in company's settings: the address input mode (BusinessBaseSettingView),
	 * then the cloud call service (GetYunTongXunStatus).
	 */
	public static void load() {
		OpenApi.getBusinessBaseSettingView(new ApiInputParams(), true, new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				final BaseConfig config = ret != null && ret.getStatusCode() == 1 ? ret.fromExtend(BaseConfig.class) : null;
				if (config == null) {
					return;
				}
				instance = config;
				OpenApi.getYunTongXunStatus(new ApiInputParams(), new ApiResponseBase(false) {
					@Override
					public void onResponse(boolean completed, ApiBaseReturn ret) {
						Boolean on = ret != null && ret.getStatusCode() == 1 ? ret.fromExtend(Boolean.class) : null;
						config.YunTongXunStatus = on != null && on;
					}
				});
			}
		});
	}

	public boolean getIsManualInput() {
		return IsManualInput;
	}

	public boolean getYunTongXunStatus() {
		return YunTongXunStatus;
	}
}
