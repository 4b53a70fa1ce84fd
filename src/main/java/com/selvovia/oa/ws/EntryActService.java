/*
 * Pushes a single entry activity to the server as a create, an update or a delete, then mirrors
 * the outcome locally. The URL depends on whether the activity is new and is filled in with remote
 * row ids. Except for deletes, the body is the serialized activity wrapped under "entry_activity".
 * On success the activity, its entry and the entry's user are saved, or the activity is deleted.
 * The current user's last teams update is then reset to time zero. Any failure is logged and
 * rethrown.
 */
package com.selvovia.oa.ws;

import android.util.Log;

import com.selvovia.core.ws.WebServices;
import com.selvovia.core.ws.response.ParseResponseHandler;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.EntryAct;
import com.selvovia.oa.ws.parser.EntryActParser;
import com.selvovia.oa.ws.response.EntryActResponse;
import com.selvovia.oa.ws.serializer.EntryActSerializer;

import java.util.Date;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

public class EntryActService
{
  private static final String TAG = "EntryActService";

  public static void pushEntryAct(EntryAct entryAct)
    throws Exception
  {
    pushEntryAct(entryAct, Boolean.valueOf(false));
  }

  public static void deleteEntryAct(EntryAct entryAct)
    throws Exception
  {
    pushEntryAct(entryAct, Boolean.valueOf(true));
  }

  private static void pushEntryAct(EntryAct entryAct, Boolean forDelete)
    throws Exception
  {
    // Locking on the class object lets only one push or delete run at a time within this process.
    synchronized (EntryActService.class)
    {
      try
      {
        HttpRequestBase entryActsRequest;
        String entryActUrl;
        if (entryAct.isNew())
        {
          // Create URLs need only the parent entry's remote id; update and delete URLs also
          // replace ":id" with the activity's own remote id.
          entryActUrl = WebConstants.ENTRY_ACT_CREATE.replace(":entry_id", entryAct.getEntry().getRemoteRowId().toString());
        }
        else
        {
          entryActUrl = WebConstants.ENTRY_ACT_UPDATE_DELETE.replace(":entry_id", entryAct.getEntry().getRemoteRowId().toString());
          entryActUrl = entryActUrl.replace(":id", entryAct.getRemoteRowId().toString());
        }
        if (forDelete.booleanValue())
        {
          entryActsRequest = WebServices.delete(entryActUrl);
        }
        else
        {
          JSONObject outerShell = new JSONObject();
          JSONObject jsonEntryAct = EntryActSerializer.instance().serialize(entryAct);
          outerShell.put("entry_activity", jsonEntryAct);
          // New activities are posted to the create URL, and existing ones are sent with PUT to
          // the update URL.
          entryActsRequest = entryAct.isNew() ? WebServices.postJSON(entryActUrl, outerShell) : WebServices.putJSON(entryActUrl, outerShell);
        }
        ParseResponseHandler handler = new ParseResponseHandler(new EntryActParser(), EntryActResponse.class, entryAct);
        EntryActResponse response = (EntryActResponse)WebServices.sendRequestWithAuth(entryActsRequest, handler, null, OAApplication.instance());
        if (response.hasException())
        {
          // A response that carries an exception is rethrown here, so no local saves happen and
          // the catch below logs it.
          throw response.getException();
        }
        else
        {
          if (forDelete.booleanValue())
          {
            // The local row is deleted and the activity is removed from its entry's list before
            // the user is saved.
            entryAct.delete();
            entryAct.getEntry().save();
            entryAct.getEntry().getEntryActs().remove(entryAct);
            entryAct.setEntry(entryAct.getEntry());
            entryAct.getEntry().getUser().save();
          }
          else
          {
            entryAct.save();
            entryAct.getEntry().save();
            entryAct.getEntry().getUser().save();
          }
        }
      }
      catch (Exception ex)
      {
        Log.e(TAG, "ERROR occurred while pushing entryActs", ex);
        throw ex;
      }
      // These steps run only after a successful push, because every failure leaves through the
      // rethrow above.
      OAApplication.instance().getCurrentUser().refresh();
      OAApplication.instance().getCurrentUser().setLastTeamsUpdate(new Date(0L));
      OAApplication.instance().getCurrentUser().save();
    }
  }
}
