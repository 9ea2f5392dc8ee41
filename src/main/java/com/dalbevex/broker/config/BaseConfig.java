package com.dalbevex.broker.config;

/**
 * Company settings the app reads: whether listing addresses are typed in, and whether calls go
 * through the cloud call service. getInstance() returns null until a value has been set, and
 * every caller then uses its own default.
 */
public class BaseConfig {

	private static BaseConfig instance;

	private boolean isManualInput;
	private boolean yunTongXunStatus;

	public static BaseConfig getInstance() {
		return instance;
	}

	public boolean getIsManualInput() {
		return isManualInput;
	}

	public boolean getYunTongXunStatus() {
		return yunTongXunStatus;
	}
}
