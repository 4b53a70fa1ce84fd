/*
 * Runs the example activity against the test server. The first test presses the activity's Perform
 * Tests button and reads the progress text it prints into a scroll view. The second runs the
 * destinations example alone after giving one destination a single photo.
 */
package com.selvovia.oa.ui.example;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvovia.oa.AppTestBase;
import com.selvovia.oa.ui.example.ExampleActivity.ASSERT;

import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ExampleActivityTest extends AppTestBase {
	@Test
	public void performTestsPrintsTheActsExamplesProgress() {
		signIn("ann@example.com");
		ExampleActivity examples = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) examples.findViewById(android.R.id.content);
		// The content's first child holds the button at index 0 and, at index 1, a scroll view
		// whose only child is the output text view.
		layout = (ViewGroup) layout.getChildAt(0);
		Button perform = (Button) layout.getChildAt(0);
		assertEquals("Perform Tests", perform.getText().toString());
		perform.performClick();
		idle();
		String output = ((TextView) ((ScrollView) layout.getChildAt(1)).getChildAt(0)).getText().toString();
		// The output is passed as the failure message so a mismatch shows the full printed text.
		assertTrue(output, output.startsWith("Testing activities:  getting activities...\n  gotten\n"));
		assertTrue(output, output.contains("Testing recent activities...\n  user recently logged: Cycling"));
	}

	@Test
	public void destinationsExamplePassesForOneVisitedDestinationWithOnePhoto() throws Exception {
		// The read and the change are made while holding the server's monitor, so both happen
		// together with respect to other code that locks the server.
		synchronized (server) {
			JSONArray oldMill = server.data().getJSONArray("destinations").getJSONObject(0).getJSONArray("photos");
			server.change("destinations", 1, "photos", new JSONArray().put(oldMill.get(0)));
		}
		signIn("eve@example.com");
		DestinationsExample example = new DestinationsExample();
		example.execute(Robolectric.buildActivity(ExampleActivity.class).setup().get());
		// No executor override is made here, so idle runs pending work before get collects the
		// result.
		idle();
		assertEquals(Collections.singleton(ASSERT.PASS), example.get().assertions);
	}
}
