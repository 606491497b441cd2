/*
 * Sends {"uid": uid} under code 000020; the answer is read through
 * GetBlockStateResp.getBlockState.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Whether I have blocked a user (000020). */
public final class GetBlockStateReq extends Request {
	private GetBlockStateResp response;
	/**
	 * Stays 0 unless setUid is called, and is sent unchanged.
	 */
	private int uid = 0;

	public GetBlockStateReq(Context context) {
		super(context);
	}

	public final void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	protected final String getCode() {
		return "000020";
	}

	@Override
	public final BaseResponse createResponse() {
		// Created once on first use; later calls return the same object.
		if (response == null)
			response = new GetBlockStateResp();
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
		return "GetBlockStateReq";
	}
}
