/*
 * Synchronizes a user's tips with the server. The local compare info is posted to the tips compare
 * endpoint, the reply is matched against the user's stored tips, and the result is reconciled into
 * the tip store. The user's last-tips-update time is saved before the exchange and the success
 * flag after it.
 */
package com.selvovia.oa.ws;

import android.util.Log;

import com.selvovia.core.Utilities;
import com.selvovia.core.store.AbstractStore;
import com.selvovia.core.ws.WebServices;
import com.selvovia.core.ws.response.CompareResponseHandler;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Tip;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.TipStore;
import com.selvovia.oa.ws.parser.TipComparer;
import com.selvovia.oa.ws.response.TipResponse;

import java.util.Date;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class TipService {
	private static final String TAG = "TipService";
	
	public static void refreshTips(User user) {
		// Saved before the request, so the attempt time is set even when the refresh fails.
		user.setLastTipsUpdate(new Date());
		user.save();
		
		// Wraps this user's compare info under the "tips" key. This runs outside the try, so an
		// exception here reaches the caller with no failure status saved.
		JSONObject compare = Utilities.ListToJSON((List<AbstractStore<?>.CompareInfo>) (List) TipStore.instance().selectForCompare(user.getId(), OAApplication.instance()), "tips");
		List<Tip> tips = TipStore.instance().selectAllByUser(OAApplication.instance(), user);
		
		try {
			HttpPost compareTipsRequest = WebServices.postJSON(WebConstants.TIPS_COMPARE, compare);
			// The stored tips are handed to the handler so that server records can be matched
			// against them.
			CompareResponseHandler<TipResponse, Tip> handler = new CompareResponseHandler<TipResponse, Tip>(new TipComparer(), TipResponse.class, tips);
			TipResponse tipResponse = WebServices.sendRequestWithAuth(compareTipsRequest, handler, null, OAApplication.instance());
			
			tipResponse.reconcileWithDatabase(TipStore.instance(), user);

			user.setLastTipsUpdateSucceeded(true);
			user.save();
		} catch (Exception e) {
			Log.e(TAG, "ERROR occurred refreshing tips", e);
			// Any exception from the request, the parsing or the reconcile marks the refresh
			// unsuccessful.
			user.setLastTipsUpdateSucceeded(false);
			user.save();
		} 
	}
}
