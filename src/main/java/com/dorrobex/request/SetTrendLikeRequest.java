/*
 * Sends {"userTrendId": id} under code 000039 and reuses one SetTrendLikeResponse for the reply.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetTrendLikeRequest extends Request {
	
	public SetTrendLikeRequest(Context ctx) {
		super(ctx);
	}
	
	/**
	 * 动态id
	 */
	private int userTrendId;
	
	private SetTrendLikeResponse response;
	
	/**
	 * Without this call the id stays 0, and buildBody still sends it because it has no unset
	 * check.
	 */
	public final void setUserTrendId(int trendId) {
		userTrendId = trendId;
	}

	@Override
	final protected JSONObject buildBody() throws JSONException {		
		JSONObject ret = new JSONObject();												
		ret.put("userTrendId", userTrendId);		
		return ret;
	}
	
	@Override
	final protected String getCode() {
		return "000039";
	}
	
	@Override
	public final BaseResponse createResponse() {
		// The response for this request is a SetTrendLikeResponse, created once and reused.
		if(response == null) response = new SetTrendLikeResponse();
		return response;
	}

	@Override
	public final String toString() {
		return "SetTrendLikeReq";
	}
}
