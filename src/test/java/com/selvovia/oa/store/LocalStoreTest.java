/*
 * Exercises the stores through saved models: entry statistics and the first logging date, whether
 * open days remain, destinations split by distance traveled, and user ordering and removal through
 * OAApplication. The helpers at the bottom set the user link and save at once. Rows of a second
 * user are added to show that the queries stay per user.
 */
package com.selvovia.oa.store;

import static org.junit.Assert.*;

import android.content.Context;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.model.Promotion;
import com.selvovia.oa.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void statsAndStartDateComeFromTheUsersEntries() {
		User user = user("Ann", 41f);
		Promotion promotion = new Promotion();
		promotion.setUserId(user.getId());
		promotion.setMultiplier(2.0f);
		promotion.save();
		destination(user, "Mill", 10f);
		destination(user, "Cove", 100f);
		entry(user, 3 * DAY, 20, false);
		entry(user, 1 * DAY, 30, false);
		entry(user, 2 * DAY, 45, true);
		// The second user's 500 minutes must not leak into the first user's numbers.
		entry(user("Bob", 0f), 0, 500, true);

		Float[] stats = EntryStore.instance().getStats(context, user);
		assertEquals(1f, stats[0], 0f);
		// 95 is 20 + 30 + 45, the first user's minutes, and 31.67 is that sum divided by three
		// entries.
		assertEquals(95f, stats[1], 0f);
		assertEquals(31.67f, stats[2], 0.01f);
		assertEquals(30f, stats[3], 0f);
		// The earliest logged-on date wins: of the entries at days 3, 1 and 2, day 1 is returned.
		// A user without entries gets null.
		assertEquals(new Date(DAY), EntryStore.instance().getLoggingStartDate(context, user));
		assertNull(EntryStore.instance().getLoggingStartDate(context, user("Cy", 0f)));
	}

	@Test
	public void allDaysAreLoggedWhenNoDayUpToTodayIsLeftOpen() {
		User user = user("Ann", 0f);
		Entry yesterday = entry(user, System.currentTimeMillis() - DAY, 30, false);
		yesterday.setIsLogged(true);
		yesterday.save();
		// The unlogged entry dated tomorrow is ignored, so yesterday's flag alone decides the
		// result.
		entry(user, System.currentTimeMillis() + DAY, 0, false);
		assertTrue(EntryStore.instance().isAllDaysLogged(context, user));
		yesterday.setIsLogged(false);
		yesterday.save();
		assertFalse(EntryStore.instance().isAllDaysLogged(context, user));
	}

	@Test
	public void destinationsSplitAtTheDistanceTraveled() {
		User user = user("Ann", 41f);
		for (float distance : new float[] { 100f, 0f, 150f, 41f }) {
			destination(user, "at " + distance, distance);
		}
		destination(user("Bob", 0f), "Bob's", 50f);

		// With 41 traveled, the destinations at 41 and 0 are visited, farthest first. A distance
		// equal to the one traveled counts as reached.
		assertEquals("[at 41.0, at 0.0]", names(DestinationStore.instance().selectVisitedForUser(context, user)).toString());
		// The next destination is the nearest one beyond 41, which is 100, not 150.
		assertEquals("at 100.0", DestinationStore.instance().selectNextForUser(context, user).getName());
		user.setDistanceTraveled(150f);
		// At 150 nothing lies strictly beyond, so there is no next destination.
		assertNull(DestinationStore.instance().selectNextForUser(context, user));
	}

	@Test
	public void activeUserIsListedFirstAndRemovingTheLastLeavesNoDevice() {
		OAApplication app = OAApplication.instance();
		User cy = user("Cy", 0f);
		// deleteUser also removes the stored row, as the lookup by id shows.
		app.deleteUser(cy);
		assertNull(UserStore.instance().selectById(context, cy.getId()));
		User ann = user("Ann", 0f);
		User zed = user("Zed", 0f);
		device(ann);
		// The configuration's device belongs to the second user created here, which makes that
		// user the active one listed first.
		app.getConfiguration().setCurrentDevice(device(zed));
		app.getConfiguration().save();
		app.reloadConfiguration();

		List<String> names = new ArrayList<String>();
		for (User u : UserStore.instance().selectAllWithActiveOnTop(context)) {
			names.add(u.getFirstName());
		}
		assertEquals("[Zed, Ann]", names.toString());

		app.deleteUser(UserStore.instance().selectById(context, zed.getId()));
		// Removing the active user moves the current user to the one that is left.
		assertEquals("Ann", app.getCurrentUser().getFirstName());
		app.deleteUser(ann);
		// With no user left, the device is cleared both in memory and in what reloadConfiguration
		// reads back.
		assertFalse(app.getConfiguration().hasCurrentDevice());
		app.reloadConfiguration();
		assertFalse(app.getConfiguration().hasCurrentDevice());
		assertNull(app.getCurrentUser());
	}

	private static User user(String firstName, float distanceTraveled) {
		User user = new User();
		user.setFirstName(firstName);
		user.setDistanceTraveled(distanceTraveled);
		user.save();
		return user;
	}

	private static Device device(User user) {
		Device device = new Device();
		device.setUser(user);
		device.save();
		return device;
	}

	private static void destination(User user, String name, float distance) {
		Destination destination = new Destination();
		destination.setUser(user);
		destination.setName(name);
		destination.setDistanceFromStart(distance);
		destination.save();
	}

	/**
	 * loggedOn is milliseconds since the epoch, so 3 * DAY in the first test means three days
	 * after it, not three days ago.
	 */
	private static Entry entry(User user, long loggedOn, int minutes, boolean levelEarned) {
		Entry entry = new Entry();
		entry.setUser(user);
		entry.setLoggedOn(new Date(loggedOn));
		entry.setExerciseMinutes(minutes);
		entry.setIsLevelEarned(levelEarned);
		entry.save();
		return entry;
	}

	private static List<String> names(List<Destination> destinations) {
		List<String> names = new ArrayList<String>();
		for (Destination d : destinations) {
			names.add(d.getName());
		}
		return names;
	}
}
