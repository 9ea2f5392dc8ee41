/*
 * Starts AutoAttendanceService for every broadcast this receiver gets; the incoming intent's
 * action and extras are not passed on to the service.
 */
package com.dalbevex.broker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.service.AutoAttendanceService;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent mIntent = new Intent(context, AutoAttendanceService.class);
		context.startService(mIntent);

	}

}
