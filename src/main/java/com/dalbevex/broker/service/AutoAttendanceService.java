package com.dalbevex.broker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;

/**
 * Started by the attendance alarm: asks whether the broker has an attendance task now and, when
 * there is one, sends ACTION_ATTENDANCE_TASK. Then stops.
 */
public class AutoAttendanceService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		OpenApi.getBrokerAttendanceTask(new ApiInputParams(), true, new ApiResponseBase(false) {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1 && hasTask(ret.getExtend())) {
					BrokerBroadcast.broadcastAction(BrokerBroadcast.ACTION_ATTENDANCE_TASK);
				}
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	/** An answer without a task is null, false, or an empty list. */
	private static boolean hasTask(Object extend) {
		if (extend == null) {
			return false;
		}
		String s = extend.toString();
		return !"false".equals(s) && !"[]".equals(s) && !"null".equals(s);
	}
}
