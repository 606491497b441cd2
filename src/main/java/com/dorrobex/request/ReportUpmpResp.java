/*
 * Response type for ReportUpmpReq; it only overrides toString with a fixed name.
 */
package com.dorrobex.request;

public final class ReportUpmpResp extends BaseResponse {
	@Override
	public final String toString() {
		return "ReportUpmpResp";
	}
}
