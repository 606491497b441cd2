/*
 * Reply to SetMyInfoRequest; it adds only a fixed toString label.
 */
package com.dorrobex.request;

final public class SetMyInfoResponse extends BaseResponse {
	
	@Override
	public final String toString() {
		return "SetMyInfoResp";
	}

}
