package com.dalbevex.api;

public interface IApiCallback {
	void onApiResult(ApiStatus status, ApiBaseReturn ret);
}
