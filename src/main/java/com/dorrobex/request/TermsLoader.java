/*
 * Sends {"uid": uid} under code 000007 once setUserId has named a member; otherwise the body is
 * null.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads a member's search terms (000007); the reply is GetTermsResp. */
public final class TermsLoader extends Request {
	private GetTermsResp response;
	/**
	 * -99999999 means no member is set; buildBody returns null for exactly this value.
	 */
	private int uid = -99999999;

	public TermsLoader(Context context) {
		super(context);
	}

	public final void setUserId(int id) {
		uid = id;
	}

	@Override
	protected final JSONObject buildBody() throws JSONException {
		if (uid == -99999999)
			return null;
		JSONObject ret = new JSONObject();
		ret.put("uid", uid);
		return ret;
	}

	@Override
	protected final String getCode() {
		return "000007";
	}

	@Override
	public final BaseResponse createResponse() {
		// Created on the first call and returned again on later ones.
		if (response == null)
			response = new GetTermsResp();
		return response;
	}

	@Override
	public final String toString() {
		return "TermsLoader";
	}
}
