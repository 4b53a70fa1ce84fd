/*
 * Runs the database examples without the app's test base or server. Overriding the AsyncTask
 * executor with Runnable::run makes execute do the background work on the calling thread, so the
 * result is ready for get. The assertions collected by an example form a set, so only a result
 * made solely of PASS equals the singleton set.
 */
package com.selvovia.oa.ui.example;

import static org.junit.Assert.*;

import com.selvovia.oa.ui.example.ExampleActivity.ASSERT;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DatabaseExampleTest {
	@Test
	public void allFourteenStoreChecksPass() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		DatabaseExample example = new DatabaseExample();
		example.execute(activity);
		// An exception in any check ends the run, and get() rethrows it.
		assertEquals(Collections.singleton(ASSERT.PASS), example.get().assertions);
	}

	@Test
	public void anEqualityAgainstNullIsAFailNotACrash() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// A minimal example whose single check compares a long with null; the comparison must give
		// FAIL rather than throw, or get would rethrow the exception.
		AbstractExample example = new AbstractExample(null) {
			@Override
			protected Set<ASSERT> doExamples() {
				return Collections.singleton(assertEquals(7L, null, "UPDATE: userId"));
			}
		};
		example.execute(activity);
		assertEquals(Collections.singleton(ASSERT.FAIL), example.get().assertions);
	}
}
