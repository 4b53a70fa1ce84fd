/*
 * Refreshes the current device's user through UserService twice, logging progress with the words
 * passed in, and reports each run as PASS or FAIL in the set that doExamples returns.
 */
package com.selvovia.oa.ui.example;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.model.User;
import com.selvovia.oa.ui.example.ExampleActivity.ASSERT;
import com.selvovia.oa.ws.UserService;

import java.util.HashSet;
import java.util.Set;

public class UsersExample extends AbstractExample {

    public UsersExample() {
        super(null);
    }

    public UsersExample(AbstractExample nextInChain) {
        super(nextInChain);
    }

    @Override
    protected Set<ASSERT> doExamples() {
        Set<ASSERT> exitCodes = new HashSet<ASSERT>();
        // Both runs always execute; since a set keeps one of each, one failure and one pass give
        // {PASS, FAIL}.
        exitCodes.add(TestRefreshUser("getting", "gotten"));
        exitCodes.add(TestRefreshUser("refreshing", "refreshed"));
        return exitCodes;
    }

    private ASSERT TestRefreshUser(String why, String done) {
        logProgress("Testing user:  " + why + " user...");

        Device device = OAApplication.instance().getConfiguration().getCurrentDevice();
        // Checked first because the user is read from the device; a missing device stops the run
        // before the user check.
        if (null == device) {
            logProgress("  No device found.  Please pass TestCreateDevice first.");
            return ASSERT.FAIL;
        }
        User user = device.getUser();
        if (null == user) {
            logProgress("  No user found.  Please pass TestCreateUser first.");
            return ASSERT.FAIL;
        }
        UserService.refreshUser(user);
        logProgress("  " + done);
        return ASSERT.PASS;
    }
}
