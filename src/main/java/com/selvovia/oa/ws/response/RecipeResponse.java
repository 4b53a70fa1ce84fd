/*
 * Response for Recipe records that uses ComparedResponse's reconciliation unchanged.
 */
package com.selvovia.oa.ws.response;

import com.selvovia.core.ws.response.ComparedResponse;
import com.selvovia.oa.model.Recipe;

public class RecipeResponse extends ComparedResponse<Recipe> {
	// No overrides needed
}
