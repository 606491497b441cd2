/*
 * Reports a payment result to the server. setReport stores the report number, result state, memo
 * and success flag as strings, and buildBody sends them under "no", "resultState", "success" and
 * "memo".
 */
package com.dorrobex.request;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportAlipayReq extends Request {
	private ReportAlipayResp response;
	
	private String reportNo;
	private String resultState;
	private String success;
	private String memo;
	
	public ReportAlipayReq(Context context) {
		super(context);
	}
	
	/**
	 * Note the parameter order: memo comes before success.
	 */
	public final void setReport(String no, String state, String memo, String success) {
		reportNo = no;
		resultState = state;
		this.memo = memo;
		this.success = success;
	}

	@Override
	protected final String getCode() {
		return "000011";
	}
	
	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new ReportAlipayResp();
		return response;
	}
	
	@Override
	protected final JSONObject buildBody() throws JSONException {
		// Number, state and success are required, and if any is null or empty the body is null.
		// memo is optional and is left out when empty.
		if (TextUtils.isEmpty(reportNo)
				|| TextUtils.isEmpty(resultState)
				|| TextUtils.isEmpty(success))
			return null;
		
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("no", reportNo);
		jsonBody.put("resultState", resultState);
		jsonBody.put("success", success);

		if (!TextUtils.isEmpty(memo))
			jsonBody.put("memo", memo);
		return jsonBody;
	}

	@Override
	public final String toString() {
		return "ReportAlipayReq";
	}
}
