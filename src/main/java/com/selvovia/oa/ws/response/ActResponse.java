/*
 * Response for Act records that relies entirely on ComparedResponse's reconciliation.
 */
package com.selvovia.oa.ws.response;

import com.selvovia.core.ws.response.ComparedResponse;
import com.selvovia.oa.model.Act;

public class ActResponse extends ComparedResponse<Act> {
	// No overrides needed
}
