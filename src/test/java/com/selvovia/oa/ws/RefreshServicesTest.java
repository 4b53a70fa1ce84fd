/*
 * Checks that each refresh call brings the local stores in line with edits made on the test
 * server. For each kind, follow() renames one record, adds a copy of it and removes another, runs
 * the refresh, and then looks up local records through their remote_row_id column.
 */
package com.selvovia.oa.ws;

import static org.junit.Assert.*;

import com.selvovia.core.store.AbstractStore;
import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Act;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.model.Recipe;
import com.selvovia.oa.model.Team;
import com.selvovia.oa.model.Tip;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.ActStore;
import com.selvovia.oa.store.DestinationStore;
import com.selvovia.oa.store.EntryStore;
import com.selvovia.oa.store.RecipeStore;
import com.selvovia.oa.store.TeamStore;
import com.selvovia.oa.store.TipStore;

import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** A second refresh after the server changed its data, for the account the login screen added. */
public class RefreshServicesTest extends AppTestBase {
	/**
	 * Each kind gets one id whose record is renamed and a different id that is removed, and both
	 * must exist on the server when follow starts.
	 */
	@Test
	public void compareRefreshesTakeNewChangedAndDroppedRecords() throws Exception {
		login("ann@example.com", "secret");
		User ann = OAApplication.instance().getCurrentUser();
		follow("tips", 1, 2, "title", TipStore.instance(), r -> ((Tip) r).getTitle(), () -> TipService.refreshTips(ann));
		follow("activities", 101, 102, "name", ActStore.instance(), r -> ((Act) r).getName(), () -> ActService.refreshActivities(ann));
		follow("destinations", 3, 4, "name", DestinationStore.instance(), r -> ((Destination) r).getName(),
				() -> DestinationService.refreshParks(ann));
		follow("entries", 1001001, 1001040, "group", EntryStore.instance(), r -> ((Entry) r).getGroup(),
				() -> EntryService.refreshEntries(ann));
		follow("recipes", 1, 2, "title", RecipeStore.instance(), r -> ((Recipe) r).getTitle(), () -> RecipeService.refreshRecipes(ann));
	}

	@Test
	public void teamsRefreshTakesNewAndChangedTeams() throws Exception {
		login("ann@example.com", "secret");
		server.change("teams", 2, "motto", "Faster");
		long added = server.add("teams", new JSONObject().put("promotion_id", 1).put("name", "Quay Walkers"));
		TeamService.refreshTeams(OAApplication.instance().getCurrentUser());
		// This count includes the added team, and the changed team is updated in place rather than
		// duplicated.
		assertEquals(4L, (long) TeamStore.instance().count(OAApplication.instance()));
		assertEquals("Faster", team(2).getMotto());
		assertEquals("Quay Walkers", team(added).getName());
	}

	/**
	 * key names the field set to "Changed" on the server, and field reads that same field back
	 * from a local record. kind is both the server's list name and the label on every assertion
	 * message.
	 */
	private void follow(String kind, long changed, long dropped, String key, AbstractStore<?> store, Function<Object, String> field,
			Runnable refresh) throws Exception {
		// If no server record has the id changed, copy stays null and the remove below fails with
		// a NullPointerException.
		JSONObject copy = null;
		synchronized (server) {
			JSONArray records = server.data().getJSONArray(kind);
			for (int i = 0; i < records.length(); i++) {
				if (records.getJSONObject(i).getLong("id") == changed) {
					// Reparsing the text gives a deep copy, so the added record shares no nested
					// objects with its source.
					copy = new JSONObject(records.getJSONObject(i).toString());
				}
			}
		}
		copy.remove("photos");
		copy.remove("activities");
		long before = store.count(OAApplication.instance());
		server.change(kind, changed, key, "Changed");
		long added = server.add(kind, copy);
		server.remove(kind, dropped);
		refresh.run();
		// One record added and one removed leaves the count where it started.
		assertEquals(kind, before, (long) store.count(OAApplication.instance()));
		assertEquals(kind, "Changed", field.apply(byRemoteId(store, changed)));
		assertNotNull(kind, byRemoteId(store, added));
		assertNull(kind, byRemoteId(store, dropped));
	}

	/**
	 * Server ids are matched as text in remote_row_id. The result is null when no local record has
	 * the id, which the last assert in follow relies on.
	 */
	private static Object byRemoteId(AbstractStore<?> store, long id) {
		return store.selectByColumn(OAApplication.instance(), "remote_row_id", String.valueOf(id));
	}

	private static Team team(long id) {
		return (Team) byRemoteId(TeamStore.instance(), id);
	}
}
