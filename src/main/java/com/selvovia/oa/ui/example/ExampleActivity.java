/*
 * Shows a screen with a Perform Tests button above a scrolling text area and runs example chains
 * against the application's stores and services. The button clears the text and passes this
 * activity to execute on an ActsExample. appendOutput adds text to that area. The private helpers
 * build longer chains by giving each example the one meant to follow it, so they create the
 * examples in the reverse of their run order.
 */
package com.selvovia.oa.ui.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.store.Database;
import com.selvovia.oa.store.DestinationStore;
import com.selvovia.oa.store.EntryActStore;
import com.selvovia.oa.store.EntryStore;
import com.selvovia.oa.store.TeamMemberStore;
import com.selvovia.oa.store.TeamStore;

import java.util.Set;

public class ExampleActivity extends Activity {

	/**
	 * Outcome of one check; each example's doExamples gathers these into a set.
	 */
	public enum ASSERT {
		PASS,
		FAIL;
	}

	/**
	 * Pairs a set of outcomes with a message; the final fields fix the references, but the set
	 * itself can still change.
	 */
	public static class TestResult {
		public final Set<ASSERT> assertions;
		public final String info;
		public TestResult(Set<ASSERT> assertions,String info) {
			this.assertions = assertions;
			this.info = info;
		}
	}

	private final String TAG = getClass().getPackage().getName()+"#"+getClass().getSimpleName();
	private TextView output;
	private ScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The whole view tree is built in code: a vertical layout holding the button and, below
		// it, a scroll view that fills the remaining space.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		Button button = new Button(this);
		button.setText("Perform Tests");
		button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears earlier output so each run starts empty; only the ActsExample is run.
				output.setText("");
				Test(new ActsExample());
			}
		});
		layout.addView(button);

		scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		output = new TextView(this);
		output.setText("Welcome to the examples and tests.\n\n\nTouch Perform Tests above to perfom the tests.");
		scrollView.addView(output);
		layout.addView(scrollView);

		setContentView(layout);
	}

	private void Test(AbstractExample ex) {
		ex.execute(this);
	}


	/**
	 * Logs each table's row count just before the matching example runs, so each count shows the
	 * state before that example.
	 */
	private void TestComparedLists() {
		appendOutput(" there are this many parks: "+DestinationStore.instance().count(this));
		DestinationsExample pex = new DestinationsExample();
		pex.execute(this);
		appendOutput(" there are this many entries: "+EntryStore.instance().count(this));
		appendOutput(" there are this many entry activities: "+EntryActStore.instance().count(this));
		EntriesExample eex = new EntriesExample();
		eex.execute(this);
		appendOutput(" there are this many teams: "+TeamStore.instance().count(this));
		appendOutput(" there are this many team members: "+TeamMemberStore.instance().count(this));
		TeamsExample tex = new TeamsExample();
		tex.execute(this);
	}

	/**
	 * With no successor, the database is wiped and a new configuration is created first; with one,
	 * as from TestMultipleAccounts, existing data stays.
	 */
	private void TestEverything( AbstractExample next ) {
		if( next == null ) {
			new Database(this).deleteAll(this);
			OAApplication.instance().createConfiguration();
		}
		// Built from the tail backwards: each constructor takes the example after it, so the chain
		// reads database, devices, users, acts, entries, destinations, teams, recipes, tips and
		// then next.
		TipsExample tipsExample = new TipsExample(next);
		RecipesExample recipesExample = new RecipesExample(tipsExample);
		TeamsExample teamsExample = new TeamsExample(recipesExample);
		DestinationsExample destinationsExample = new DestinationsExample(teamsExample);
		EntriesExample entriesExample = new EntriesExample(destinationsExample);
		ActsExample actsExample = new ActsExample(entriesExample);
		UsersExample usersExample = new UsersExample(actsExample);
		DevicesExample devicesExample = new DevicesExample(usersExample,"tester@mail.example","PASSWORD");
		DatabaseExample databaseExample = new DatabaseExample(devicesExample);
		databaseExample.execute(this);
	}

	/**
	 * Builds a second chain for another account and hands its head to TestEverything, which places
	 * it after TipsExample and, because it is not null, keeps the database.
	 */
	private void TestMultipleAccounts() {
		TipsExample tipsExample = new TipsExample();
		RecipesExample recipesExample = new RecipesExample(tipsExample);
		TeamsExample teamsExample = new TeamsExample(recipesExample);
		EntriesExample entriesExample = new EntriesExample(teamsExample);
		DestinationsExample destinationsExample = new DestinationsExample(entriesExample);
		ActsExample actsExample = new ActsExample(destinationsExample);
		UsersExample usersExample = new UsersExample(actsExample);
		DevicesExample devicesExample = new DevicesExample(usersExample,"tester+sso@mail.example","PASSWORD");
		TestEverything(devicesExample);
	}

	private void TestAgain() {
		TeamsExample teamsExample = new TeamsExample();
		teamsExample.execute(this);
	}

	public void appendOutput(String text) {
		// The blank-line separator is added only when text is already there, so the first message
		// has no leading gap.
		if( output.getText().length() > 0 ) output.append("\n\n");
		output.append(text);
	}

}
