/*
 * Request with code "000004" that sends no body and yields a GetGuideImageResponse listing timed
 * images.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONObject;

/**
 * 
 * 获取动画图片接口
 * 
 */
final public class GetGuideImageRequest extends Request {

	private GetGuideImageResponse response;
	
	public GetGuideImageRequest(Context ctx) {
		super(ctx);
	}

	@Override
	final protected JSONObject buildBody() {
		return null;
	}
	
	@Override
	final protected String getCode() {
		return "000004";
	}
	
	@Override
	public final BaseResponse createResponse() {
		// One response object is made lazily and handed back on every call.
		if(response == null) response = new GetGuideImageResponse();
		return response;
	}

	@Override
	public final String toString() {
		return "GetGuideImageReq";
	}
	
}
