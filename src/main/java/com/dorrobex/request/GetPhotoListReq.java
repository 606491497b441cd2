package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Another member's photo list (000018). */
public final class GetPhotoListReq extends Request {
	private GetPhotoListResp response;
	private int uid = 0;

	public GetPhotoListReq(Context context) {
		super(context);
	}

	public final void setUid(int uid) {
		this.uid = uid;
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
	protected final JSONObject buildBody() throws JSONException {
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("uid", uid);
		return jsonBody;
	}

	@Override
	public final String toString() {
		return "GetPhotoListReq";
	}
}
