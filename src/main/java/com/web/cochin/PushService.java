/*
 * actionStart and actionStop start and stop the service with an explicit intent. onCreate and
 * onDestroy write the isStarted flag, so the flag follows the service's life.
 */
package com.web.cochin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push-notification service that Home starts and stops. It keeps "isStarted" in the
 * "DemoPushService" preferences, which Home reads. No push server is named in the app, so it
 * connects to none.
 */
public class PushService extends Service {

	/** True while Home is in the foreground. */
	public static boolean deleteDB;

	public static void actionStart(Context ctx) {
		ctx.startService(new Intent(ctx, PushService.class));
	}

	public static void actionStop(Context ctx) {
		ctx.stopService(new Intent(ctx, PushService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Written in onCreate rather than per start request, so repeated actionStart calls on a
		// running service do not rewrite it.
		setStarted(true);
	}

	@Override
	public void onDestroy() {
		setStarted(false);
		super.onDestroy();
	}

	private void setStarted(boolean started) {
		getSharedPreferences("DemoPushService", 0).edit().putBoolean("isStarted", started).commit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}
}
