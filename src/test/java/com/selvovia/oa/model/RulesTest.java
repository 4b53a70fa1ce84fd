/*
 * Checks rules kept by plain models and Utilities without a server: when a user's data is due for
 * refresh, English ordinals, date round trips, the JSON built for comparing tips, and how logged
 * minutes map to an entry status.
 */
package com.selvovia.oa.model;

import static org.junit.Assert.*;

import com.selvovia.core.Utilities;
import com.selvovia.core.store.AbstractStore;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.store.TipStore;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private static final long MINUTE = 60 * 1000L;

	@Test
	public void refreshTimingOrdinalsDatesAndEntryStatus() throws Exception {
		User user = new User();
		// A user never updated is due at once. An update not marked successful is not yet due
		// after 2 minutes, but is due after 4.
		assertTrue(user.needsToUpdateUser());
		user.setLastUserUpdate(ago(2 * MINUTE));
		assertFalse(user.needsToUpdateUser());
		user.setLastUserUpdate(ago(4 * MINUTE));
		assertTrue(user.needsToUpdateUser());
		user.setLastUserUpdateSucceeded(true);
		// Marking the same 4-minute-old update successful makes the user not due, so a success
		// waits longer than a failure.
		assertFalse(user.needsToUpdateUser());
		// Sixteen minutes after a successful update, entries are due again but tips are not, so
		// tips wait longer than entries.
		user.setLastEntriesUpdate(ago(16 * MINUTE));
		user.setLastEntriesUpdateSucceeded(true);
		assertTrue(user.needsToUpdateEntries());
		user.setLastTipsUpdate(ago(16 * MINUTE));
		user.setLastTipsUpdateSucceeded(true);
		assertFalse(user.needsToUpdateTips());

		StringBuilder ordinals = new StringBuilder();
		for (int n : new int[] { 1, 2, 3, 4, 11, 12, 13, 21, 22, 101, 111, 112 }) {
			ordinals.append(Utilities.ordinalize(n)).append(' ');
		}
		// 11, 12, 13, 111 and 112 take "th" despite their last digit, while 21 and 101 do not.
		assertEquals("1st 2nd 3rd 4th 11th 12th 13th 21st 22nd 101st 111th 112th ", ordinals.toString());

		assertEquals("2013-05-01", Utilities.formatShortDate(Utilities.parseShortDateString("2013-05-01")));
		Date stamp = Utilities.parseLongDateString("2013-05-01T12:00:00Z");
		assertEquals(1367409600000L, stamp.getTime());
		user.save();
		Tip tip = new Tip();
		tip.setUser(user);
		tip.setRemoteRowId(7L);
		tip.setUpdatedAt(stamp);
		tip.save();
		List<AbstractStore<?>.CompareInfo> compare = (List) TipStore.instance().selectForCompare(user.getId(), OAApplication.instance());
		// The id in the compare JSON is the remote row id set above, and updated_at is written
		// back in the long-date format.
		assertEquals("{\"tips\":[{\"id\":7,\"updated_at\":\"2013-05-01T12:00:00Z\"}]}", Utilities.ListToJSON(compare, "tips").toString());

		Promotion promotion = new Promotion();
		promotion.setMinimumMinutesLow(30);
		user.setPromotion(promotion);
		Entry entry = new Entry();
		entry.setUser(user);
		entry.buildEntryAct(null, 20);
		entry.buildEntryAct(null, 9);
		// With a low minimum of 30, acts of 20 and 9 minutes total 29 and earn nothing. One more
		// minute reaches exactly 30 and changes the status.
		assertEquals(Entry.STATUS.NONE, entry.calculateStatus());
		entry.buildEntryAct(null, 1);
		assertEquals(Entry.STATUS.HIBISCUS, entry.calculateStatus());
	}

	@Test
	public void anUnsetLevelFlagAndAClearedDeviceReadAsNone() {
		assertEquals(Entry.STATUS.NONE, new Entry().getStatus());
		Configuration configuration = new Configuration();
		configuration.setCurrentDevice(null);
		assertFalse(configuration.hasCurrentDevice());
	}

	private static Date ago(long millis) {
		return new Date(System.currentTimeMillis() - millis);
	}
}
