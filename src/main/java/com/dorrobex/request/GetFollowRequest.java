/*
 * Request with code "000028" that asks for follow entries, optionally narrowed by the type set
 * through setType; the reply is a GetFollowResponse list.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取关注信息接口
 * 
 * 
 */
final public class GetFollowRequest extends Request {
	
	public GetFollowRequest(Context ctx) {
		super(ctx);
	}
	
	private int type = -99999999;
	
	private GetFollowResponse response;
	
	public final void setType(int _type) {
		type = _type;
	}

	@Override
	final protected JSONObject buildBody() throws JSONException {
		// The body is never null: an unset type sends {} and type 2 sends {"type":2}.
		JSONObject ret = new JSONObject();						
		if(type != -99999999) 
			ret.put("type", type);
		return ret;
	}
	
	@Override
	final protected String getCode() {
		return "000028";
	}
	
	@Override
	public final BaseResponse createResponse() {
		if(response == null) response = new GetFollowResponse();
		return response;
	}

	@Override
	public final String toString() {
		return "GetFollowReq";
	}

}
