/*
 * Reads the registration result: uid and province come from the response body, which is fetched
 * from BaseResponse once and then cached.
 */
package com.dorrobex.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterResp extends BaseResponse {
	private JSONObject cachedJson;
	
	@Override
	public final JSONObject getBody() {
		// A null body is not cached, so the next call asks the superclass again.
		if (cachedJson == null)
			cachedJson = super.getBody();
		return cachedJson;
	}
	
	/**
	 * Returns -99999999 when the body is null, has no "uid", or holds a value that getInt cannot
	 * convert.
	 */
	public final int getUid() {
		int uid = -99999999;
		if (cachedJson == null)
			cachedJson = super.getBody();
		JSONObject json = cachedJson;
		if (json != null && json.has("uid")) {
			try {
				uid = json.getInt("uid");
			} catch (JSONException e) {
			}
		}
		return uid;
	}
	
	public final int getProvince() {
		int province = -99999999;
		if (cachedJson == null)
			cachedJson = super.getBody();
		JSONObject json = cachedJson;
		if (json != null && json.has("province")) {
			try {
				province = json.getInt("province");
			} catch (JSONException e) {
			}
		}
		return province;
	}
	
	@Override
	public final String toString() {
		return "RegesterResp";
	}
}
