/*
 * Reply type with nothing beyond BaseResponse parsing and a fixed toString label.
 */
package com.dorrobex.request;

public final class SetTrendLikeResponse extends BaseResponse {
	
	@Override
	public final String toString() {
		return "SetTrendLikeResp";
	}
}
