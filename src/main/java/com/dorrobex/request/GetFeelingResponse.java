/*
 * Reads the "feeling" string and the body-level "state" integer, each only when the top-level
 * state is not 1, and caches the body on first use.
 */
package com.dorrobex.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetFeelingResponse extends BaseResponse {
	
	private JSONObject cachedBody;
	
	@Override
	public final JSONObject getBody() {
		if(cachedBody == null) cachedBody = super.getBody();
		return cachedBody;
	}
	
	public final String getFeeling() {
		// A top-level state of 1 returns an empty string here, while getStateValue returns
		// -99999999 in the same case.
		if (getState() == 1)
			return "";
		String ret = null;
		if(cachedBody == null) cachedBody = super.getBody();
		if(cachedBody != null && cachedBody.has("feeling")){
			try {
				ret = cachedBody.getString("feeling");
			} catch (JSONException e) {
			}
		}
		return ret;
	}
	
	public final int getStateValue() {
		if (getState() == 1)
			return -99999999;
		int ret = -99999999;
		if(cachedBody == null) cachedBody = super.getBody();
		// This "state" lives inside the body and is separate from the top-level state that
		// getState returns.
		if(cachedBody != null && cachedBody.has("state")){
			try {
				ret = cachedBody.getInt("state");
			} catch (JSONException je) {
			}
		}
		return ret;
	}
	

	@Override
	public final String toString() {
		return "GetFeelingResp";
	}
}
