/*
 * Batches stored metrics and posts them to the log-events endpoint. It deletes them from the store
 * only after a post whose response reports no exception. A static flag tells callers a push is
 * pending: notifyPushMetrics sets it, and pushMetrics clears it at the start and sets it again on
 * any failure. Calls to pushMetrics hold the class lock, so two pushes never run at the same time.
 */
package com.selvovia.oa.ws;

import android.util.Log;

import com.selvovia.core.ws.WebServices;
import com.selvovia.core.ws.response.NoopResponse;
import com.selvovia.core.ws.response.NoopResponseHandler;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Metric;
import com.selvovia.oa.store.MetricStore;
import com.selvovia.oa.ws.serializer.MetricSerializer;

import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONObject;

public class MetricService {
	private static final String TAG = "MetricService";

	/**
	 * Pending-push flag shared by all three methods. It starts false and becomes true when a
	 * metric is reported or a push fails.
	 */
	private static Boolean hasMetricsToPush = false;

	public static Boolean hasMetricsToPush() {
		return hasMetricsToPush;
	}
	
	/**
	 * Only raises the flag. The send itself happens when a caller later runs pushMetrics.
	 */
	public static void notifyPushMetrics() {
		hasMetricsToPush = true;
		Log.d(TAG, "notifyPushMetrics invoked.  will push shortly.");
	}
	
	public static void pushMetrics() {
		synchronized (MetricService.class) {
			// Cleared before the select, so a metric stored while this push runs sets it again.
			hasMetricsToPush = false;
			try {
				List<Metric> metrics = MetricStore.instance().selectAll(OAApplication.instance());
				// With no stored metrics nothing is sent, and the flag stays cleared.
				if(!metrics.isEmpty()) {
					JSONObject outerShell = new JSONObject();
					JSONArray events = MetricSerializer.instance().serialize(metrics);
					// The body is one object whose "events" key holds the serialized metrics, e.g.
					// {"events": [...]}.
					outerShell.put("events", events);
					
					HttpPost postMetricsRequest = WebServices.postJSON(WebConstants.LOG_EVENTS, outerShell);
					
					NoopResponse postMetricsResponse = WebServices.sendRequest(postMetricsRequest, new NoopResponseHandler(), null);
					if (!postMetricsResponse.hasException()) {
						// Deletes exactly the list that was sent, so metrics stored after the
						// select remain for the next push.
						MetricStore.instance().delete(OAApplication.instance(), metrics);
					} else {
						// A response carrying an exception leaves the metrics stored and marks
						// them for another push.
						hasMetricsToPush = true;
					}
				}
			} catch (Exception ex) {
				// Any failure leaves the stored metrics and sets the flag again, so a later push
				// sends them again.
				hasMetricsToPush = true;
				Log.e(TAG, "ERROR occurred while pushing metrics", ex);
			}
		}
	}
}
