/*
 * Checks the teams screen: sorted team lists, the user's own team shown above the list, and the
 * team screen with its member list. names waits on the shared teams field until sorting on another
 * thread swaps in a new adapter, so teams must be set before names is called. select builds an
 * options menu into a throwaway PopupMenu and picks an item by id, so menu actions can be tested
 * without a visible action bar.
 */
package com.selvovia.oa.ui.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.R;
import com.selvovia.oa.store.TeamStore;
import com.selvovia.oa.ui.activity.HomeActivity;
import com.selvovia.oa.ui.activity.TeamScreenActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TeamsTest extends AppTestBase {
	private ListView teams;

	@Test
	public void sortsTeamsShowsMineOnTopAndOpensItsMembers() throws Exception {
		// Renaming team 1 makes it first by rank but last by name, so the two sort orders give
		// different lists.
		server.change("teams", 1, "name", "Zephyr Striders"); // first by rank, last by name
		HomeActivity home = signIn("ann@example.com");
		teams = (ListView) home.findViewById(R.id.team_listViewTeamList);
		home.getSupportActionBar().setSelectedNavigationItem(4);
		List<String> aToZ = Arrays.asList("Dune Runners", "Harbour Hoppers", "Zephyr Striders");
		assertEquals(aToZ, names(null));
		View mine = home.findViewById(R.id.team_layoutMyTeamRecord);
		assertEquals("Zephyr Striders", text(mine, R.id.list_item_team_textViewTeam_Name));
		assertEquals(View.VISIBLE, home.findViewById(R.id.team_layoutMyTeam).getVisibility());

		select(home, 3);
		// Passing the current adapter makes names wait for the one the re-sort installs, instead
		// of reading the old order.
		assertEquals(Arrays.asList("Zephyr Striders", "Dune Runners", "Harbour Hoppers"), names(teams.getAdapter()));
		select(home, 2);
		assertEquals(aToZ, names(teams.getAdapter()));

		teams.performItemClick(null, 2, 2);
		Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
		TeamScreenActivity screen = Robolectric.buildActivity(TeamScreenActivity.class, open).setup().get();
		assertEquals(Arrays.asList("Ann Archer", "Bob Baker"), members(screen));
		select(screen, 2);
		// The menu item starts a chooser whose EXTRA_INTENT is the send intent; recipients are
		// written as the member's name followed by the email in angle brackets.
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "Bob Baker <bob@example.com>" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// The name changes only on the server; the reopened team screen still shows the stored
		// name until the screen's refresh item fetches it again.
		server.change("users", 12, "first_name", "Robert");
		select(home, 4);
		screen = Robolectric.buildActivity(TeamScreenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(Arrays.asList("Ann Archer", "Bob Baker"), members(screen)); // fresh: not fetched again
		select(screen, 1);
		assertEquals(Arrays.asList("Ann Archer", "Robert Baker"), members(screen));
	}

	@Test
	public void membersAverageMinutesShowUnderACommaDecimalLocale() {
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.GERMANY);
			HomeActivity home = signIn("ann@example.com");
			home.getSupportActionBar().setSelectedNavigationItem(4);
			select(home, 4);
			TeamScreenActivity screen = Robolectric.buildActivity(TeamScreenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
			// Even with a German default locale, the averages are expected with a dot as the
			// decimal sign, one digit after it.
			assertEquals(Arrays.asList("Average Minutes: 28.7", "Average Minutes: 14.7"),
					rows((ListView) screen.findViewById(R.id.team_screen_listViewMemberList), R.id.list_item_team_member_textViewMinutes));
		} finally {
			// The default locale is shared by the whole run, so it is restored even when an
			// assertion fails.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void theTeamListShowsAgainWhenARefreshFindsTeams() throws Exception {
		HomeActivity home = signIn("ann@example.com");
		// With no stored teams the list layout is hidden, and it must show again once a refresh
		// brings teams back.
		TeamStore.instance().deleteAll(home);
		teams = (ListView) home.findViewById(R.id.team_listViewTeamList);
		home.getSupportActionBar().setSelectedNavigationItem(4);
		assertEquals(View.GONE, home.findViewById(R.id.team_layoutTeamList).getVisibility());
		select(home, 1);
		assertEquals(3, names(null).size());
		assertEquals(View.VISIBLE, home.findViewById(R.id.team_layoutTeamList).getVisibility());
	}

	private static void select(Activity activity, int item) {
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(item));
	}

	/** The team names in list order, once the list sorted on its own thread replaces the given adapter. */
	private List<String> names(ListAdapter before) throws InterruptedException {
		// Polls at most 100 times at 50 ms, about 5 seconds, running idle each pass; passing null
		// waits for the first adapter to appear.
		for (int i = 0; i < 100 && teams.getAdapter() == before; i++) {
			Thread.sleep(50);
			idle();
		}
		return rows(teams, R.id.list_item_team_textViewTeam_Name);
	}

	private static List<String> members(TeamScreenActivity screen) {
		return rows((ListView) screen.findViewById(R.id.team_screen_listViewMemberList), R.id.list_item_team_member_textViewName);
	}

	/**
	 * Each row is built fresh from the adapter and the text of the given view id is collected, in
	 * list order.
	 */
	private static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return texts;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
