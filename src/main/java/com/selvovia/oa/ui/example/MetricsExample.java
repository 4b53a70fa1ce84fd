/*
 * Clears stored metrics, records COUNT tracked actions under random paths, pushes them and reports
 * PASS whenever the method returns.
 */
package com.selvovia.oa.ui.example;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.store.MetricStore;
import com.selvovia.oa.ui.example.ExampleActivity.ASSERT;
import com.selvovia.oa.ws.MetricService;

import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class MetricsExample extends AbstractExample {

	final private static Integer COUNT = 5;

	public MetricsExample() {
		super(null);
	}
	public MetricsExample(AbstractExample nextInChain) {
		super(nextInChain);
	}

	@Override
	protected Set<ASSERT> doExamples() {
		Set<ASSERT> exitCodes = new HashSet<ASSERT>();
		exitCodes.add(TestMetrics());
		return exitCodes;
	}

	private ASSERT TestMetrics() {
		logProgress("Testing posting "+COUNT+" metrics...");
		ASSERT result;
		MetricStore.instance().deleteAll(OAApplication.instance());
		// Seeded from the current time, so the paths differ between runs; nextInt can be negative,
		// giving paths such as /test/-42.
		Random generator = new Random( new Date().getTime() );
		for( int i=0 ; i<COUNT ; i++ ) {
			OAApplication.instance().trackAction("/test/"+generator.nextInt());
		}
		MetricService.pushMetrics();
		logProgress("  Posted "+COUNT+" metrics!");
		result = ASSERT.PASS;
		return result;
	}
}
