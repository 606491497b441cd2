package com.dorrobex.request;

/**
 * Response for RemoveShieldReq; adds only a name for toString.
 */
public final class RemoveShieldResp extends BaseResponse {
	@Override
	public final String toString() {
		return "RemoveShieldResp";
	}
}
