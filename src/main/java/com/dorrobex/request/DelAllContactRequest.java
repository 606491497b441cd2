/*
 * Request with code "000025" that sends no body and answers with a DelAllContactResponse.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONObject;

/**
 * 
 * 删除聊天好友信息接口
 * 
 */
final public class DelAllContactRequest extends Request {

	private DelAllContactResponse response;
	
	public DelAllContactRequest(Context ctx) {
		super(ctx);
	}

	@Override
	final protected JSONObject buildBody() {
		return null;
	}
	
	@Override
	final protected String getCode() {
		return "000025";
	}
	
	@Override
	public final BaseResponse createResponse() {
		// The response is created on the first call and reused, so every call on this request
		// returns the same response object.
		if(response == null) response = new DelAllContactResponse();
		return response;
	}

	@Override
	public final String toString() {
		return "DelAllContactReq";
	}
	
}
