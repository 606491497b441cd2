/*
 * Response type for SetLoginTimeReq; it only overrides toString with a fixed name.
 */
package com.dorrobex.request;

public final class SetLoginTimeResp extends BaseResponse {
	@Override
	public final String toString() {
		return "SetLoginTimeResp";
	}
}
