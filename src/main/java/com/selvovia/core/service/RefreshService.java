/*
 * Owns one daemon Timer from onCreate to onDestroy. Each tick checks MetricService and the
 * network, and pushes only when both allow it.
 */
package com.selvovia.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selvovia.core.ws.WebServices;
import com.selvovia.oa.ws.MetricService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Started once at launch. Every few seconds, on its own thread, it pushes the stored metrics when
 * MetricService has been told there are some and a network is up.
 */
public class RefreshService extends Service {
	private static final String TAG = "RefreshService";
	private static final long PERIOD = 5000;

	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		// A daemon thread, so the timer never keeps the process alive by itself.
		timer = new Timer(TAG, true);
		// The first run comes after PERIOD, then each run comes PERIOD after the previous one
		// starts. A slow push delays later ticks rather than causing catch-up runs.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (MetricService.hasMetricsToPush() && WebServices.isNetworkAvailable()) {
					MetricService.pushMetrics();
				}
			}
		}, PERIOD, PERIOD);
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null means no client can bind; the service runs only when started.
		return null;
	}
}
