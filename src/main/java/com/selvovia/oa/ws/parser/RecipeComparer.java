/*
 * Binds the generic server-side comparer to Recipe records. It supplies a RecipeResponse and the
 * "recipe" wrapper, creates blank Recipe instances and maps JSON through RecipeSerializer.
 */
package com.selvovia.oa.ws.parser;

import com.selvovia.core.ws.parser.AbstractServerSideComparer;
import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.oa.model.Recipe;
import com.selvovia.oa.ws.response.RecipeResponse;
import com.selvovia.oa.ws.serializer.RecipeSerializer;

public class RecipeComparer extends AbstractServerSideComparer<Recipe, RecipeResponse> {
	private static final String JSON_WRAPPER = "recipe";
	
	public RecipeComparer() {
		super(new RecipeResponse(), JSON_WRAPPER);
	}
	
	@Override
	public Recipe instantiate() {
		return new Recipe();
	}

	@Override
	public AbstractJSONSerializer<Recipe> getSerializer() {
		return RecipeSerializer.instance();
	}
}
