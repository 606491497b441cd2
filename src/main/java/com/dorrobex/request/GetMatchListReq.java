/*
 * Sends {"uid": uid} under code 000021 and reuses one GetMatchListResp for its reply.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Members matching my search terms (000021), listed after uid (0 = from the top). */
public final class GetMatchListReq extends Request {
	private GetMatchListResp response;
	/**
	 * Left at 0 unless setUid is called; buildBody sends whatever value it holds.
	 */
	private int uid = 0;

	public GetMatchListReq(Context context) {
		super(context);
	}

	public final void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	protected final String getCode() {
		return "000021";
	}

	@Override
	public final BaseResponse createResponse() {
		// Created on the first call and shared by every later call.
		if (response == null)
			response = new GetMatchListResp();
		return response;
	}

	@Override
	protected final JSONObject buildBody() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("uid", uid);
		return jsonBody;
	}

	@Override
	public final String toString() {
		return "GetMatchListReq";
	}
}
