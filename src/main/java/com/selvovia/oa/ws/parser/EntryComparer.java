/*
 * Binds the generic server-side comparer to Entry records. It supplies an EntryResponse and the
 * "entry" wrapper, creates blank Entry instances and maps JSON through EntrySerializer.
 */
package com.selvovia.oa.ws.parser;

import com.selvovia.core.ws.parser.AbstractServerSideComparer;
import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.oa.model.Entry;
import com.selvovia.oa.ws.response.EntryResponse;
import com.selvovia.oa.ws.serializer.EntrySerializer;

public class EntryComparer extends AbstractServerSideComparer<Entry, EntryResponse> {
	private static final String JSON_WRAPPER = "entry";
	
	public EntryComparer() {
		super(new EntryResponse(), JSON_WRAPPER);
	}

	@Override
	public Entry instantiate() {
		return new Entry();
	}

	@Override
	public AbstractJSONSerializer<Entry> getSerializer() {
		return EntrySerializer.instance();
	}
}
