/*
 * Builds the request that removes a shield from a user, and the target id is its only body field.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveShieldReq extends Request {
	private RemoveShieldResp response;
	
	/**
	 * This defaults to 0 rather than the -99999999 marker used by the other requests, and
	 * buildBody never returns null, so an id that was never set is sent as 0.
	 */
	private int shieldUserId = 0;
	
	public RemoveShieldReq(Context context) {
		super(context);
	}
	
	public final void setShieldUserId(int userId) {
		shieldUserId = userId;
	}

	@Override
	protected final String getCode() {
		return "000034";
	}
	
	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new RemoveShieldResp();
		return response;
	}
	
	@Override
	protected final JSONObject buildBody() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("shieldUserId", shieldUserId);
		return jsonBody;
	}

	@Override
	public final String toString() {
		return "RemoveShieldReq";
	}
}
