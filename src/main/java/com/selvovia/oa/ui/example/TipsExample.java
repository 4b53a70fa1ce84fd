/*
 * Exercises TipService for the device's user: each of the two runs in doExamples looks up the
 * current device and its user, fails early when either is missing, and otherwise refreshes the
 * tips.
 */
package com.selvovia.oa.ui.example;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.model.User;
import com.selvovia.oa.ui.example.ExampleActivity.ASSERT;
import com.selvovia.oa.ws.TipService;

import java.util.HashSet;
import java.util.Set;

public class TipsExample extends AbstractExample {

    public TipsExample() {
        super(null);
    }

    public TipsExample(AbstractExample nextInChain) {
        super(nextInChain);
    }

    @Override
    protected Set<ASSERT> doExamples() {
        Set<ASSERT> exitCodes = new HashSet<ASSERT>();
        // Duplicate results collapse in the set, e.g. two passes give just {PASS}.
        exitCodes.add(TestRefreshTips("getting", "gotten"));
        exitCodes.add(TestRefreshTips("refreshing", "refreshed"));
        return exitCodes;
    }

    private ASSERT TestRefreshTips(String why, String done) {
        logProgress("Testing tips:  " + why + " tips...");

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
        // PASS only records that this call returned; an exception from it is not caught here and
        // leaves the method instead of giving FAIL.
        TipService.refreshTips(user);
        logProgress("  " + done);
        return ASSERT.PASS;
    }
}
