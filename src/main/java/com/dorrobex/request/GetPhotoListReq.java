/*
 * Sends {"uid": uid} under code 000018 once setUserId has been called; without that call the body
 * is null.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads a member's album (000018). */
public final class GetPhotoListReq extends Request {
	private PhotoListResponse response;
	/**
	 * -99999999 means no user is set; buildBody checks for exactly this value.
	 */
	private int uid = -99999999;

	public GetPhotoListReq(Context context) {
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
		return "000018";
	}

	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new GetPhotoListResp();
		return response;
	}

	@Override
	public final String toString() {
		return "GetPhotoListReq";
	}
}
