/*
 * Checks that the configuration holds a current device with a user, then asks RecipeService to
 * refresh that user's recipes; doExamples does this twice, the first run logged as getting and the
 * second as refreshing.
 */
package com.selvovia.oa.ui.example;

import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.model.User;
import com.selvovia.oa.ui.example.ExampleActivity.ASSERT;
import com.selvovia.oa.ws.RecipeService;

import java.util.HashSet;
import java.util.Set;

public class RecipesExample extends AbstractExample {

    public RecipesExample() {
        super(null);
    }

    public RecipesExample(AbstractExample nextInChain) {
        super(nextInChain);
    }

    @Override
    protected Set<ASSERT> doExamples() {
        Set<ASSERT> exitCodes = new HashSet<ASSERT>();
        // Results go into a set, so duplicates merge: two passes give {PASS} and a pass with a
        // failure gives {PASS, FAIL}; the second run happens even if the first fails.
        exitCodes.add(TestRefreshRecipes("getting", "gotten"));
        exitCodes.add(TestRefreshRecipes("refreshing", "refreshed"));
        return exitCodes;
    }

    private ASSERT TestRefreshRecipes(String why, String done) {
        logProgress("Testing recipes:  " + why + " recipes...");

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
        RecipeService.refreshRecipes(user);
        logProgress("  " + done);
        return ASSERT.PASS;
    }
}
