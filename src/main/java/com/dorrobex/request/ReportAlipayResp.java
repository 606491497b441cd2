/*
 * Response type for ReportAlipayReq; it only overrides toString with a fixed name.
 */
package com.dorrobex.request;

public final class ReportAlipayResp extends BaseResponse {
	@Override
	public final String toString() {
		return "ReportAlipayResp";
	}
}
