/*
 * Builds a follow request whose body carries whichever of uid and type were set.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetFollowReq extends Request {
	private SetFollowResp response;
	
	private int uid = -99999999;
	private int type = -99999999;
	
	public SetFollowReq(Context context) {
		super(context);
	}
	
	public final void setFollow(int uid, int type) {
		this.uid = uid;
		this.type = type;
	}

	@Override
	protected final String getCode() {
		return "000005";
	}

	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new SetFollowResp();
		return response;
	}

	@Override
	protected final JSONObject buildBody() throws JSONException {
		// The body is null only when both are unset. For example, setFollow(42, -99999999) sends
		// just {"uid":42}.
		if (uid == -99999999 && type == -99999999)
			return null;
			
		JSONObject jsonBody = new JSONObject();
		if (uid != -99999999)
			jsonBody.put("uid", uid);
		if (type != -99999999)
			jsonBody.put("type", type);
		return jsonBody;
	}
	
	@Override
	public final String toString() {
		return "SetFollowReq";
	}
}
