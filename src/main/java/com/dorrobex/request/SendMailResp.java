/*
 * Response type for SendMailReq; it only overrides toString with a fixed name.
 */
package com.dorrobex.request;

public final class SendMailResp extends BaseResponse {
	@Override
	public final String toString() {
		return "SendMailResp";
	}
}
