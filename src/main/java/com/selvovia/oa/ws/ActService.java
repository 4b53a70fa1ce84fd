/*
 * Synchronizes a user's activities with the server. It posts a compare list built from the locally
 * stored activities, lets a compare handler match the reply against the full local list, and then
 * reconciles the result into the activity store. The attempt time is saved before the request is
 * sent. Afterwards a success flag is saved as true or false.
 */
package com.selvovia.oa.ws;

import android.util.Log;

import com.selvovia.core.Utilities;
import com.selvovia.core.ws.WebServices;
import com.selvovia.core.ws.response.CompareResponseHandler;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Act;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.ActStore;
import com.selvovia.oa.ws.parser.ActComparer;
import com.selvovia.oa.ws.response.ActResponse;

import java.util.Date;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class ActService
{
  private static final String TAG = "ActService";

  public static void refreshActivities(User user)
  {
    // The attempt time is recorded and saved first, so it persists even when the request later
    // fails.
    user.setLastActivitiesUpdate(new Date());
    user.save();
    // These store reads sit outside the try, so an exception here reaches the caller and leaves
    // the success flag unchanged.
    List compareInfo = ActStore.instance().selectForCompare(user.getId(), OAApplication.instance());
    JSONObject jsonCompare = Utilities.ListToJSON(compareInfo, "activities");
    List actList = ActStore.instance().selectAllByUser(OAApplication.instance(), user);
    try
    {
      HttpPost compareActivitiesRequest = WebServices.postJSON(WebConstants.ACTIVITIES_COMPARE, jsonCompare);
      CompareResponseHandler actResponseHandler = new CompareResponseHandler(new ActComparer(), ActResponse.class, actList);
      ActResponse activityResponse = (ActResponse)WebServices.sendRequestWithAuth(compareActivitiesRequest, actResponseHandler, null, OAApplication.instance());
      activityResponse.reconcileWithDatabase(ActStore.instance(), user);
      user.setLastActivitiesUpdateSucceeded(true);
      user.save();
    }
    catch (Exception e) {
      // Any failure while sending, handling or reconciling is logged and recorded as an
      // unsuccessful update instead of propagating.
      Log.e(TAG, "ERROR occurred refreshing activities", e);
      user.setLastActivitiesUpdateSucceeded(false);
      user.save();
    }
  }
}
