/*
 * Builds the body {"shieldUserId": id} for code 000019 and keeps one AddShieldResp for all its
 * replies.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds a user to my blacklist (000019); the counterpart of RemoveShieldReq, which removes one. */
public final class AddShieldReq extends Request {
	private AddShieldResp response;
	/**
	 * Stays 0 unless setShieldUserId is called; buildBody then sends 0 as it is.
	 */
	private int shieldUserId = 0;

	public AddShieldReq(Context context) {
		super(context);
	}

	public final void setShieldUserId(int userId) {
		shieldUserId = userId;
	}

	@Override
	protected final String getCode() {
		return "000019";
	}

	@Override
	public final BaseResponse createResponse() {
		// Created on the first call and returned on every later one, so all callers see the same
		// response object.
		if (response == null)
			response = new AddShieldResp();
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
		return "AddShieldReq";
	}
}
