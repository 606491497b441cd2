/*
 * Builds a mail-sending request at API level 4. setMail sets the recipient uid, content and type,
 * and setBlackUser supplies extra fields that are sent only when type is 3. When UserSession has a
 * user, the sender's state, sex and registration time are added.
 */
package com.dorrobex.request;

import android.content.Context;
import android.text.TextUtils;

import com.dorrobex.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendMailReq extends Request {
	private SendMailResp response;

	private int uid = -99999999;
	private String content = null;
	private int type = -99999999;
	private int blackUserId = -99999999;
	private String blackNickName = null;
	
	public SendMailReq(Context context) {
		super(context);
	}
	
	public final void setBlackUser(int id, String name) {
		blackUserId = id;
		blackNickName = name;
	}
	
	public final void setMail(int uid, String content, int type) {
		this.uid = uid;
		this.content = content;
		this.type = type;
	}

	@Override
	protected final String getCode() {
		return "000008";
	}

	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new SendMailResp();
		return response;
	}
	
	@Override
	public final int getApiLevel() {
		return 4;
	}
	
	@Override
	protected final JSONObject buildBody() throws JSONException {
		// uid, non-empty content and type are all required; otherwise the body is null.
		if (uid == -99999999
				|| TextUtils.isEmpty(content)
				|| type == -99999999)
			return null;
		
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("uid", uid);
		jsonBody.put("content", content);
		jsonBody.put("type", type);
		
		if (type == 3) {
			// These values are sent as stored, so without setBlackUser the id is the -99999999
			// marker.
			jsonBody.put("blackUserId", blackUserId);
			jsonBody.put("blackNickName", blackNickName);
		}
		
		if (UserSession.user != null) {
			// stateFrom is 2 only when user.state is 2, and 1 otherwise. sexTo is always the
			// opposite of sexFrom: sex 0 gives sexFrom 0 and sexTo 1, and any other sex gives 1
			// and 0.
			jsonBody.put("stateFrom", UserSession.user.state != 2 ? 1: 2);
			jsonBody.put("sexFrom", UserSession.user.sex == 0 ? 0: 1);
			jsonBody.put("sexTo", UserSession.user.sex != 0 ? 0: 1);
			if (!TextUtils.isEmpty(UserSession.user.regTime))
				jsonBody.put("regTimeFrom", UserSession.user.regTime);
		}
		
		return jsonBody;
	}

	@Override
	public final String toString() {
		return "SendMailReq";
	}
}
