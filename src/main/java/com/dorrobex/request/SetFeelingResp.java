/*
 * Response type for SetFeelingReq; it only overrides toString with a fixed name.
 */
package com.dorrobex.request;

public final class SetFeelingResp extends BaseResponse {
	@Override
	public final String toString() {
		return "SetFeelingResp";
	}
}
