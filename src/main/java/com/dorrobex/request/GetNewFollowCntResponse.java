/*
 * Exposes the body's "count" integer, caching the body object at first use.
 */
package com.dorrobex.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetNewFollowCntResponse extends BaseResponse {
	
	private JSONObject cachedBody;
	
	@Override
	public final JSONObject getBody(){
		if(cachedBody == null) cachedBody = super.getBody();
		return cachedBody;
	}
	
	public final int getNewFollowCount() {
		// Starts at 0, so a missing body, a missing key or an unreadable value all read as zero.
		int ret = 0;
		if(cachedBody == null) cachedBody = super.getBody();
		if(cachedBody != null && cachedBody.has("count")){
			try {
				ret = cachedBody.getInt("count");
			} catch (JSONException je) {
			}
		}
		return ret;
	}

	@Override
	public final String toString() {
		return "GetNewFollowCntResp";
	}
}
