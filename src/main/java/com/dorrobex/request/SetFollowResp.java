/*
 * Response type for SetFollowReq; it only overrides toString with a fixed name.
 */
package com.dorrobex.request;

public final class SetFollowResp extends BaseResponse {
	@Override
	public final String toString() {
		return "SetFollowResp";
	}
}
