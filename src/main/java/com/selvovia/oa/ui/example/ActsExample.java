/*
 * Checks activity handling for the current device's user. It runs two passes of
 * ActService.refreshActivities, then reads the user's recent acts from ActStore and logs their
 * names. Each check first gets the current device from the application configuration and that
 * device's user, and fails with a message if either is missing, so device creation must have run
 * earlier.
 */
package com.selvovia.oa.ui.example;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Act;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.ActStore;
import com.selvovia.oa.ui.example.ExampleActivity.ASSERT;
import com.selvovia.oa.ws.ActService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActsExample extends AbstractExample {

    public ActsExample() {
        super(null);
    }

    public ActsExample(AbstractExample nextInChain) {
        super(nextInChain);
    }

    @Override
    protected Set<ASSERT> doExamples() {
        // A HashSet keeps one entry per distinct result, so three passing checks give {PASS} and
        // any failure adds FAIL; the set shows whether some check failed, not which one.
        Set<ASSERT> exitCodes = new HashSet<ASSERT>();
        // The same refresh check runs twice; the word pairs only change the logged text,
        // "getting"/"gotten" then "refreshing"/"refreshed".
        exitCodes.add(TestRefreshActivities("getting", "gotten"));
        exitCodes.add(TestRefreshActivities("refreshing", "refreshed"));
        exitCodes.add(TestRecentActivities());
        return exitCodes;
    }

    private ASSERT TestRefreshActivities(String why, String done) {
        logProgress("Testing activities:  " + why + " activities...");

        Device device = OAApplication.instance().getConfiguration().getCurrentDevice();
        if (null == device) {
            logProgress("  No device found.  Please pass TestCreateDevice first.");
            return ASSERT.FAIL;
        }
        User user = device.getUser();
        if (null == user) {
            logProgress("  No user found.  Please pass TestCreateUser first.");
            return ASSERT.FAIL;
        }
        // PASS here means only that refreshActivities returned; its outcome is not inspected.
        ActService.refreshActivities(user);
        logProgress("  " + done);
        return ASSERT.PASS;
    }

    private ASSERT TestRecentActivities() {
        logProgress("Testing recent activities...");

        Device device = OAApplication.instance().getConfiguration().getCurrentDevice();
        if (null == device) {
            logProgress("  No device found.  Please pass TestCreateDevice first.");
            return ASSERT.FAIL;
        }
        User user = device.getUser();
        if (null == user) {
            logProgress("  No user found.  Please pass TestCreateUser first.");
            return ASSERT.FAIL;
        }
        // getContext returns the activity stored by doInBackground, which runs before doExamples,
        // so it is set here. An empty list logs one "no Acts" line and still passes.
        List<Act> acts = ActStore.instance().selectRecentByUser(getContext(), user);
        if (acts.size() > 0) {
            for (Act act : acts) {
                logProgress("  user recently logged: " + act.getName());
            }
        } else {
            logProgress("  user seems to have logged no Acts");
        }

        return ASSERT.PASS;
    }
}
