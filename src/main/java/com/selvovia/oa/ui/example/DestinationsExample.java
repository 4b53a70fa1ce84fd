/*
 * Checks destination handling for the current device's user. It runs two passes of
 * DestinationService.refreshParks, then reads the user's next and visited destinations from
 * DestinationStore and sums them up in the progress log. Each check gets the current device and
 * its user from the application configuration and fails with a message when either is missing, so
 * device creation must have run before. Only a missing device or user gives FAIL; every outcome of
 * the store lookups still returns PASS.
 */
package com.selvovia.oa.ui.example;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.DestinationStore;
import com.selvovia.oa.ui.example.ExampleActivity.ASSERT;
import com.selvovia.oa.ws.DestinationService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DestinationsExample extends AbstractExample {

    public DestinationsExample() {
        super(null);
    }

    public DestinationsExample(AbstractExample nextInChain) {
        super(nextInChain);
    }

    @Override
    protected Set<ASSERT> doExamples() {
        // Duplicate results collapse in the HashSet, so the returned set holds PASS, FAIL or both.
        Set<ASSERT> exitCodes = new HashSet<ASSERT>();
        exitCodes.add(TestRefreshParks("getting", "gotten"));
        // The second pass repeats the first with different log wording; both call the same
        // refresh.
        exitCodes.add(TestRefreshParks("refreshing", "refreshed"));
        exitCodes.add(TestParksForUser());
        return exitCodes;
    }

    private ASSERT TestRefreshParks(String why, String done) {
        logProgress("Testing destinations:  " + why + " destinations...");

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
        // PASS means only that refreshParks returned; no result from it is checked.
        DestinationService.refreshParks(user);
        logProgress("  " + done);
        return ASSERT.PASS;
    }

    private ASSERT TestParksForUser() {
        logProgress("Testing destinations for user...");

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

        // The application instance is passed as the context here rather than getContext(). A null
        // next destination is taken as a finished route, and the visited list is then not read at
        // all.
        Destination nextPark =
            DestinationStore.instance().selectNextForUser(OAApplication.instance(), user);
        if (null != nextPark) {
            List<Destination> visitedParks =
                DestinationStore.instance().selectVisitedForUser(OAApplication.instance(), user);
            // A null list and an empty list take the same branch and log the same message.
            if (null != visitedParks && !visitedParks.isEmpty()) {
                if (visitedParks.size() == 1) {
                    logProgress("  user has visited " + visitedParks.get(0).getName());
                    logProgress("  first destination has "
                                + visitedParks.get(0).getDestinationPhotos().size()
                                + " photos");
                    // The second photo's URL is logged only when the destination has one.
                    if (visitedParks.get(0).getDestinationPhotos().size() > 1) {
                        logProgress("  first destination, 2nd photo URL is "
                                    + visitedParks.get(0).getDestinationPhotos().get(1).getPhotoPath());
                    }
                } else {
                    // With two or more visits, the name at the last index is logged as the start
                    // and the name at index 0 as the end, so a list [C, B, A] logs "A through C".
                    Destination first = visitedParks.get(visitedParks.size() - 1);
                    logProgress("  user has visited " + first.getName() +
                            " through " + visitedParks.get(0).getName());
                }
            } else {
                logProgress("  user has visited no destinations (or entries aren't refreshed).");
            }
            logProgress("  next destination is: " + nextPark.getName());
        } else {
            logProgress("  user has completed the route (or destinations aren't refreshed).");
        }

        return ASSERT.PASS;
    }

}
