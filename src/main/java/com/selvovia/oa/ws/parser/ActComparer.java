/*
 * Binds the generic server-side comparer to Act records. It gives the base class an ActResponse
 * and the "activity" JSON wrapper, creates blank Act instances and uses ActSerializer for the JSON
 * mapping.
 */
package com.selvovia.oa.ws.parser;

import com.selvovia.core.ws.parser.AbstractServerSideComparer;
import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.oa.model.Act;
import com.selvovia.oa.ws.response.ActResponse;
import com.selvovia.oa.ws.serializer.ActSerializer;

public class ActComparer extends AbstractServerSideComparer<Act, ActResponse> {
	private static final String TAG = "ActComparer";
	private static final String JSON_WRAPPER = "activity";
	
	public ActComparer() {
		super(new ActResponse(), JSON_WRAPPER);
	}

	@Override
	public Act instantiate() {
		return new Act();
	}

	@Override
	public AbstractJSONSerializer<Act> getSerializer() {
		return ActSerializer.instance();
	}
}
