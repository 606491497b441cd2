/*
 * Reads the order number ("no") and the "transData" string from the parsed body, caching the body
 * object the first time it is used.
 */
package com.dorrobex.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetAlipayOrderResponse extends BaseResponse {
	private JSONObject cachedBody;
	
	@Override
	public final JSONObject getBody(){
		// Once the cache is set, a later parse into this same object is not seen through this
		// getter.
		if(cachedBody == null) cachedBody = super.getBody();
		return cachedBody;
	}
	
	public final String getOrderNo() {
		String ret = null;
		if(cachedBody == null) cachedBody = super.getBody();
		// A missing body, a missing key, or a getString failure yields null instead of an
		// exception.
		if(cachedBody != null && cachedBody.has("no")){
			try {
				ret = cachedBody.getString("no");
			} catch (JSONException e) {
			}
		}
		return ret;
	}
	
	public final String getTransData() {
		String ret = null;
		if(cachedBody == null) cachedBody = super.getBody();
		if(cachedBody != null && cachedBody.has("transData")){
			try {
				ret = cachedBody.getString("transData");
			} catch (JSONException e) {
			}
		}
		return ret;
	}

	@Override
	public final String toString() {
		return "GetAlipayOrderResp";
	}
}
