/*
 * Synchronizes a user's destinations with the server. It posts a compare list of the locally
 * stored destinations, lets the compare handler match the reply against the full local list, and
 * reconciles the result into the destination store. The attempt time is saved before the request
 * is sent, and a success flag is saved after it.
 */
package com.selvovia.oa.ws;

import android.util.Log;

import com.selvovia.core.Utilities;
import com.selvovia.core.ws.WebServices;
import com.selvovia.core.ws.response.CompareResponseHandler;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.DestinationStore;
import com.selvovia.oa.ws.parser.DestinationComparer;
import com.selvovia.oa.ws.response.DestinationResponse;

import java.util.Date;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class DestinationService
{
  private static final String TAG = "ParkService";

  public static void refreshParks(User user)
  {
    // The attempt time is saved before any network work, so it is kept even when the exchange
    // fails.
    user.setLastDestinationsUpdate(new Date());
    user.save();
    // Both store reads run outside the try; an exception from them propagates to the caller
    // without touching the success flag.
    List compareInfo = DestinationStore.instance().selectForCompare(user.getId(), OAApplication.instance());
    JSONObject jsonCompare = Utilities.ListToJSON(compareInfo, "destinations");
    List destinationList = DestinationStore.instance().selectAllByUser(OAApplication.instance(), user);
    try
    {
      HttpPost compareDestinationsRequest = WebServices.postJSON(WebConstants.DESTINATIONS_COMPARE, jsonCompare);
      CompareResponseHandler destinationResponseHandler = new CompareResponseHandler(new DestinationComparer(), DestinationResponse.class, destinationList);
      DestinationResponse destinationResponse = (DestinationResponse)WebServices.sendRequestWithAuth(compareDestinationsRequest, destinationResponseHandler, null, OAApplication.instance());
      destinationResponse.reconcileWithDatabase(DestinationStore.instance(), user);
      user.setLastDestinationsUpdateSucceeded(true);
      user.save();
    }
    catch (Exception e) {
      // Errors from the request, the response handling or the reconciliation are logged and saved
      // as a failed update rather than rethrown.
      Log.e(TAG, "ERROR occurred refreshing parks", e);
      user.setLastDestinationsUpdateSucceeded(false);
      user.save();
    }
  }
}
