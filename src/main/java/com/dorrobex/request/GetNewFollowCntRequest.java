/*
 * Request with code "000023" and no body; its reply, a GetNewFollowCntResponse, reports a "count".
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONObject;

/**
 * 
 * 获取是否新关注您接口
 * 
 */
final public class GetNewFollowCntRequest extends Request {
	
	public GetNewFollowCntRequest(Context ctx) {
		super(ctx);
	}
	
	private GetNewFollowCntResponse response;

	@Override
	final protected JSONObject buildBody() {
		return null;
	}	
		
	@Override
	final protected String getCode() {
		return "000023";
	}
	
	@Override
	public final BaseResponse createResponse() {
		// The response is created lazily and then reused on each call.
		if(response == null) response = new GetNewFollowCntResponse();
		return response;
	}

	@Override
	public final String toString() {
		return "GetNewFollowCntReq";
	}

}
