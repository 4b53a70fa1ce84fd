/*
 * Binds the generic server-side comparer to Tip records. It supplies a TipResponse and the "tip"
 * wrapper, creates blank Tip instances and maps JSON through TipSerializer.
 */
package com.selvovia.oa.ws.parser;

import com.selvovia.core.ws.parser.AbstractServerSideComparer;
import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.oa.model.Tip;
import com.selvovia.oa.ws.response.TipResponse;
import com.selvovia.oa.ws.serializer.TipSerializer;

public class TipComparer extends AbstractServerSideComparer<Tip, TipResponse> {
	private static final String TAG = "TipComparer";
	private static final String JSON_WRAPPER = "tip";
	
	public TipComparer() {
		super(new TipResponse(), JSON_WRAPPER);
	}

	@Override
	public Tip instantiate() {
		return new Tip();
	}

	@Override
	public AbstractJSONSerializer<Tip> getSerializer() {
		return TipSerializer.instance();
	}

}
