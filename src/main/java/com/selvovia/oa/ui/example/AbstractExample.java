package com.selvovia.oa.ui.example;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selvovia.oa.ui.example.ExampleActivity.ASSERT;
import com.selvovia.oa.ui.example.ExampleActivity.TestResult;

import java.util.Set;

/**
 * Runs a set of examples in the background, appends their progress to the
 * activity's output and then starts the next example in the chain.
 */
public abstract class AbstractExample extends AsyncTask<ExampleActivity, Void, TestResult> {

    /**
     * Read by getContext() while doExamples() runs on the background thread, and by
     * onPostExecute() afterwards.
     */
    private ExampleActivity activity;
    private StringBuilder progress = new StringBuilder();
    protected AbstractExample nextInChain;

    public AbstractExample(AbstractExample nextInChain) {
        this.nextInChain = nextInChain;
    }

    protected Context getContext() {
        return activity;
    }

    @Override
    protected TestResult doInBackground(ExampleActivity... params) {
        // The activity must be passed to execute(); with no argument params[0] throws
        // ArrayIndexOutOfBoundsException.
        activity = params[0];
        Set<ASSERT> exitCodes = doExamples();
        TestResult result = new TestResult(exitCodes, "");
        return result;
    }

    @Override
    protected void onPostExecute(TestResult result) {
        // Runs on the UI thread once all examples are done, so this example's log appears as one
        // block.
        activity.appendOutput(progress.toString());
        if (nextInChain != null) {
            // The next example starts only after this output is appended, which keeps the output
            // in chain order.
            nextInChain.execute(activity);
        }
    }

    protected abstract Set<ASSERT> doExamples();

    /*
     * These are convenience functions
     */

    protected void logProgress(String text) {
        // Newlines go only between entries: "a" then "b" gives "a\nb", with no trailing newline.
        if (progress.length() > 0) {
            progress.append("\n");
        }
        progress.append(text);
        Log.d("progress", text);
    }

    /**
     * Compares two objects and logs an appropriate message if they differ.
     */
    protected ASSERT assertEquals(Object expected, Object actual, String comment) {
        if ((expected == null ? actual == null : expected.equals(actual)) == false) {
            logProgress(comment + ": " + expected + " did not match " + actual);
            return ASSERT.FAIL;
        } else {
            return ASSERT.PASS;
        }
    }

    /**
     * Ensures the object is null and logs an appropriate message.
     */
    protected ASSERT assertNull(Object o, String comment) {
        if (o != null) {
            logProgress(comment + ": null expected");
            return ASSERT.FAIL;
        } else {
            return ASSERT.PASS;
        }
    }

    /**
     * Ensures the object is not null and logs an appropriate message.
     */
    protected ASSERT assertNotNull(Object o, String comment) {
        if (o == null) {
            logProgress(comment + ": null not expected");
            return ASSERT.FAIL;
        } else {
            return ASSERT.PASS;
        }
    }
}
