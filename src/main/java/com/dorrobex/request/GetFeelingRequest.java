/*
 * Request with code "000029" that sends no body; the reply, a GetFeelingResponse, carries the
 * feeling text and a state value.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONObject;

/**
 * 
 * 获取表态接口
 * 
 */
final public class GetFeelingRequest extends Request {
	
	public GetFeelingRequest(Context ctx) {
		super(ctx);
	}
	
	private GetFeelingResponse response;

	@Override
	final protected JSONObject buildBody() {
		return null;
	}	
		
	@Override
	final protected String getCode() {
		return "000029";
	}
	
	@Override
	public final BaseResponse createResponse() {
		// The response is built on the first call and reused for the life of the request.
		if(response == null) response = new GetFeelingResponse();
		return response;
	}

	@Override
	public final String toString() {
		return "GetFeelingReq";
	}

}
