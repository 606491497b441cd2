/*
 * Response type for PayReq; it only overrides toString with a fixed name.
 */
package com.dorrobex.request;

public final class PayResp extends BaseResponse {

	@Override
	public final String toString() {
		return "PayResp";
	}
}
