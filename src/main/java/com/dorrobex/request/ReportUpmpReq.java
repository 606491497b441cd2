/*
 * Reports a transaction outcome, sending the transaction number as "tn" and its state as
 * "transState".
 */
package com.dorrobex.request;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportUpmpReq extends Request {
	private ReportUpmpResp response;
	
	private String transNo;
	private String transState;
	
	public ReportUpmpReq(Context context) {
		super(context);
	}
	
	public final void setTransaction(String no, String state) {
		transNo = no;
		transState = state;
	}

	@Override
	protected final String getCode() {
		return "000010";
	}
	
	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new ReportUpmpResp();
		return response;
	}
	
	@Override
	protected final JSONObject buildBody() throws JSONException {
		// Both values must be non-empty; otherwise the body is null and the request goes out with
		// only its code and head.
		if (TextUtils.isEmpty(transNo)
				|| TextUtils.isEmpty(transState))
			return null;
		
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("tn", transNo);
		jsonBody.put("transState", transState);
		return jsonBody;
	}

	@Override
	public final String toString() {
		return "ReportUpmpReq";
	}
}
