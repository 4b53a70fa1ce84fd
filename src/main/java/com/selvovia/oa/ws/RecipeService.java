/*
 * Synchronizes a user's recipes with the server through a compare request. The local compare info
 * is posted, the reply is matched against the user's stored recipes, and the result is reconciled
 * into the recipe store. The attempt time is saved first and the success flag last, so every
 * attempt that reaches the try leaves a recorded outcome.
 */
package com.selvovia.oa.ws;

import android.util.Log;

import com.selvovia.core.Utilities;
import com.selvovia.core.store.AbstractStore;
import com.selvovia.core.ws.WebServices;
import com.selvovia.core.ws.response.CompareResponseHandler;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Recipe;
import com.selvovia.oa.model.User;
import com.selvovia.oa.store.RecipeStore;
import com.selvovia.oa.ws.parser.RecipeComparer;
import com.selvovia.oa.ws.response.RecipeResponse;

import java.util.Date;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class RecipeService {
	private static final String TAG = "RecipeService";
	
	public static void refreshRecipes(User user) {
		// Saved before any network work, so the attempt time is set whether or not the refresh
		// succeeds.
		user.setLastRecipesUpdate(new Date());
		user.save();
		
		// Wraps this user's compare info under the "recipes" key, and the raw List cast only
		// changes the element type. This runs outside the try, so an exception here reaches the
		// caller with no failure status saved.
		JSONObject compare = Utilities.ListToJSON((List<AbstractStore<?>.CompareInfo>) (List) RecipeStore.instance().selectForCompare(user.getId(), OAApplication.instance()), "recipes");
		List<Recipe> recipes = RecipeStore.instance().selectAllByUser(OAApplication.instance(), user);
		
		try {
			HttpPost compareRecipesRequest = WebServices.postJSON(WebConstants.RECIPES_COMPARE, compare);
			// The handler gets the stored recipes so that server records can be matched against
			// them.
			CompareResponseHandler<RecipeResponse, Recipe> handler = new CompareResponseHandler<RecipeResponse, Recipe>(new RecipeComparer(), RecipeResponse.class, recipes);
			RecipeResponse recipeResponse = WebServices.sendRequestWithAuth(compareRecipesRequest, handler, null, OAApplication.instance());
			
			recipeResponse.reconcileWithDatabase(RecipeStore.instance(), user);

			user.setLastRecipesUpdateSucceeded(true);	
			user.save();
		} catch (Exception e) {
			Log.e(TAG, "ERROR occurred refreshing recipes", e);
			// Any failure in the request, the parsing or the reconcile records the refresh as
			// unsuccessful.
			user.setLastRecipesUpdateSucceeded(false);
			user.save();
		}
	}
}
