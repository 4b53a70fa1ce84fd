/*
 * Binds the generic server-side comparer to Destination records. It supplies a DestinationResponse
 * and the "destination" wrapper to the base class, creates blank Destination instances and maps
 * JSON through DestinationSerializer.
 */
package com.selvovia.oa.ws.parser;

import com.selvovia.core.ws.parser.AbstractServerSideComparer;
import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.ws.response.DestinationResponse;
import com.selvovia.oa.ws.serializer.DestinationSerializer;

public class DestinationComparer extends AbstractServerSideComparer<Destination, DestinationResponse> {
	private static final String JSON_WRAPPER = "destination";
	
	public DestinationComparer() {
		super(new DestinationResponse(), JSON_WRAPPER);
	}

	@Override
	public Destination instantiate() {
		return new Destination();
	}

	@Override
	public AbstractJSONSerializer<Destination> getSerializer() {
		return DestinationSerializer.instance();
	}
}
