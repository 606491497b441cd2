/*
 * Sends the user's feeling text as the only body field, at API level 2.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetFeelingReq extends Request {
	private SetFeelingResp response;
	
	private String feeling = null;
	
	public SetFeelingReq(Context context) {
		super(context);
	}
	
	public final void setFeeling(String feeling) {
		this.feeling = feeling;
	}

	@Override
	protected final String getCode() {
		return "000006";
	}

	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new SetFeelingResp();
		return response;
	}
	
	@Override
	public final int getApiLevel() {
		return 2;
	}
	
	@Override
	protected final JSONObject buildBody() throws JSONException {
		// Only null skips the body; an empty string is still sent, because no TextUtils check is
		// made here.
		if (feeling == null)
			return null;
		
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("feeling", feeling);
		return jsonBody;
	}
	
	@Override
	public final String toString() {
		return "SetFeelingReq";
	}
}
