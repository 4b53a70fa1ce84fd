/*
 * Response for Tip records that keeps ComparedResponse's reconciliation as is.
 */
package com.selvovia.oa.ws.response;

import com.selvovia.core.ws.response.ComparedResponse;
import com.selvovia.oa.model.Tip;

public class TipResponse extends ComparedResponse<Tip> {
	// No overrides needed
}
