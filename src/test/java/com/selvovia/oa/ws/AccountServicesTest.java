/*
 * Signs in against the test server, then checks the account and promotion the app builds from the
 * answers. Also checks that the update check follows the server's minimum version, which the
 * second test edits in place.
 */
package com.selvovia.oa.ws;

import static org.junit.Assert.*;

import com.selvovia.core.ws.response.LongResponse;
import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.model.User;

import org.junit.Test;

public class AccountServicesTest extends AppTestBase {
	@Test
	public void signInCallsGiveTheUserAndPromotion() {
		LongResponse wrong = DeviceService.authenticate("ann@example.com", "wrong");
		assertTrue(wrong.hasException());
		// A rejected password comes back as an exception held on the response, not a thrown one,
		// and its message carries the 401 status.
		assertTrue(wrong.getException().getMessage().contains("401"));

		Long userId = DeviceService.authenticate("ann@example.com", "secret").getValue();
		assertEquals(Long.valueOf(11), userId);
		Device device = DeviceService.createDevice(userId, "secret").getDevice();
		OAApplication.instance().getConfiguration().setCurrentDevice(device);

		User user = UserService.fetchUser(device);
		assertEquals("Ann", user.getFirstName());
		assertEquals(Long.valueOf(11), user.getRemoteRowId());
		assertEquals(Long.valueOf(1), user.getTeamId());
		assertEquals(0.05f, user.getPromotion().getMultiplier(), 0f);
		assertEquals(Integer.valueOf(30), user.getPromotion().getMinimumMinutesLow());
		assertTrue(user.getPromotion().getHasRecipes());
	}

	@Test
	public void updateIsRequiredBelowTheServersMinimumVersion() throws Exception {
		assertFalse(DeviceService.isUpdateRequired());
		// The edit is made under the server's lock, so it cannot interleave with a request being
		// answered.
		synchronized (server) {
			server.data().put("minimum_version", "1.0.1");
		}
		// Both asserts hold only if the app's version is at or above the starting minimum and
		// below 1.0.1.
		assertTrue(DeviceService.isUpdateRequired());
	}
}
