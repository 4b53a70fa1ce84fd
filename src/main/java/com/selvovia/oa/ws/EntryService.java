/*
 * Synchronizes a user's entries with the server. It posts a compare list derived from the locally
 * stored entries, matches the reply against the full local list through the compare handler, and
 * reconciles the result into the entry store. The last-update time is saved before the request,
 * and a success flag is saved afterwards.
 */
package com.selvovia.oa.ws;

import android.util.Log;

import com.selvovia.core.Utilities;
import com.selvovia.core.ws.WebServices;
import com.selvovia.core.ws.response.CompareResponseHandler;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.EntryStore;
import com.selvovia.oa.ws.parser.EntryComparer;
import com.selvovia.oa.ws.response.EntryResponse;

import java.util.Date;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class EntryService
{
  private static final String TAG = "EntryService";

  public static void refreshEntries(User user)
  {
    // Saving the attempt time before the request means it stays recorded even if the exchange
    // throws.
    user.setLastEntriesUpdate(new Date());
    user.save();
    // These store reads are outside the try, so their exceptions reach the caller and the success
    // flag stays as it was.
    List compareInfo = EntryStore.instance().selectForCompare(user.getId(), OAApplication.instance());
    JSONObject jsonCompare = Utilities.ListToJSON(compareInfo, "entries");
    List entryList = EntryStore.instance().selectAllByUser(OAApplication.instance(), user);
    try
    {
      HttpPost compareEntriesRequest = WebServices.postJSON(WebConstants.ENTRIES_COMPARE, jsonCompare);
      CompareResponseHandler entryResponseHandler = new CompareResponseHandler(new EntryComparer(), EntryResponse.class, entryList);
      EntryResponse entryResponse = (EntryResponse)WebServices.sendRequestWithAuth(compareEntriesRequest, entryResponseHandler, null, OAApplication.instance());
      entryResponse.reconcileWithDatabase(EntryStore.instance(), user);
      user.setLastEntriesUpdateSucceeded(true);
      user.save();
    }
    catch (Exception e) {
      // Failures in the request, the handler or the reconciliation are logged and stored as an
      // unsuccessful update instead of being rethrown.
      Log.e(TAG, "ERROR occurred refreshing entry activities", e);
      user.setLastEntriesUpdateSucceeded(false);
      user.save();
    }
  }
}
