package com.dorrobex.request;

import com.dorrobex.entity.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/** SenderInfoReq's answer: the first user of the items list, with the fields a sender's contact row keeps. */
public final class UserResult extends BaseResponse {

	/** Null when the body has no user. */
	public final UserInfo getUser() {
		JSONObject body = getBody();
		JSONArray items = body != null ? body.optJSONArray("items") : null;
		JSONObject o = items != null ? items.optJSONObject(0) : null;
		if (o == null)
			return null;
		UserInfo user = new UserInfo(o.optInt("sex", -99999999));
		user.uid = o.optInt("userId", -99999999);
		user.nickName = o.optString("nickName", null);
		user.avatar = o.optString("avatar", null);
		user.birthday = o.optString("birthday", null);
		user.height = o.optInt("height", -99999999);
		user.province = o.optInt("province", -99999999);
		return user;
	}
}
