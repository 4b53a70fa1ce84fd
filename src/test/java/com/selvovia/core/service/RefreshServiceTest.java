/*
 * Checks that tracked metrics survive a failed push and are later sent by RefreshService. The test
 * stops the server, records two actions, restarts the server on the same port and starts the
 * service from the intent the app queued. It then polls the server's recorded events until both
 * have arrived and the local metric store is empty.
 */
package com.selvovia.core.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.Metrics;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.store.MetricStore;
import com.selvovia.oa.ws.MetricService;
import com.selvovia.stub.FitnessServer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class RefreshServiceTest extends AppTestBase {
	@Test
	public void trackedActionsStayWhileThePushFailsThenArePostedAndRemoved() throws Exception {
		OAApplication app = OAApplication.instance();
		// The port is taken from the base URL, so the restarted server answers where the app
		// already points.
		int port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/v1/", "$1"));
		server.stop();
		app.trackAction(Metrics.ACCOUNTS_LIST_VIEWED);
		app.trackAction(Metrics.ENTRIES_LIST_VIEWED);
		MetricService.pushMetrics();
		// Both rows stay stored because the push could not reach the stopped server.
		assertEquals(2L, (long) MetricStore.instance().count(app));

		server = FitnessServer.start(port);
		ServiceController<RefreshService> service = Robolectric.buildService(RefreshService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 0);
		JSONArray events;
		try {
			// Polls every 100 ms for up to 30 seconds. The loop stops once two events have arrived
			// and no metric row is left, or at the deadline, and the asserts below then show which
			// condition failed.
			long end = System.currentTimeMillis() + 30000;
			do {
				Thread.sleep(100);
				synchronized (server) {
					// Copies the events while holding the server's lock, so each check reads a
					// snapshot.
					events = new JSONArray(server.data().getJSONArray("events").toString());
				}
			} while ((events.length() < 2 || MetricStore.instance().count(app) > 0) && System.currentTimeMillis() < end);
		} finally {
			// Destroys the service even when polling throws.
			service.destroy();
		}
		assertEquals(0L, (long) MetricStore.instance().count(app));
		assertEquals(2, events.length());
		assertEquals(Metrics.ACCOUNTS_LIST_VIEWED, events.getJSONObject(0).getString("key"));
		assertEquals(Metrics.ENTRIES_LIST_VIEWED, events.getJSONObject(1).getString("key"));
		assertEquals(app.getConfiguration().getInstallKey(), events.getJSONObject(0).getString("app_uuid"));
	}
}
