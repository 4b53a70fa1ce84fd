/*
 * Runs the teams check twice through TestRefreshTeams, which needs a current device in the app
 * configuration and a user on that device before it calls TeamService.refreshTeams for that user.
 */
package com.selvovia.oa.ui.example;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.model.User;
import com.selvovia.oa.ui.example.ExampleActivity.ASSERT;
import com.selvovia.oa.ws.TeamService;

import java.util.HashSet;
import java.util.Set;

public class TeamsExample extends AbstractExample {

    public TeamsExample() {
        super(null);
    }

    public TeamsExample(AbstractExample nextInChain) {
        super(nextInChain);
    }

    @Override
    protected Set<ASSERT> doExamples() {
        Set<ASSERT> exitCodes = new HashSet<ASSERT>();
        exitCodes.add(TestRefreshTeams("getting", "gotten"));
        exitCodes.add(TestRefreshTeams("refreshing", "refreshed"));
        return exitCodes;
    }

    /**
     * why and done only change the logged words; both runs make the same checks and the same
     * service call, and either missing object logs a hint and gives FAIL before any call.
     */
    private ASSERT TestRefreshTeams(String why, String done) {
        logProgress("Testing teams:  " + why + " teams...");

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
        TeamService.refreshTeams(user);
        logProgress("  " + done);
        return ASSERT.PASS;
    }
}
