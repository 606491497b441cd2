/*
 * Request with code "000031" that carries the photo id from setPhotoId under the key "id"; the
 * reply is a DelPhotoResponse.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 删除照片接口
 * 
 */
final public class DelPhotoRequest extends Request {
	
	private int photoId = -99999999;
	
	private DelPhotoResponse response;
	
	public final void setPhotoId(int id) {
		photoId = id;
	}

	public DelPhotoRequest(Context ctx) {
		super(ctx);
	}

	@Override
	final protected JSONObject buildBody() throws JSONException {
		// An id left at -99999999 gives a null body; id 7 gives {"id":7}.
		if(photoId == -99999999) return null;
		JSONObject ret = new JSONObject();						
		ret.put("id", photoId);
		return ret;
	}
	
	@Override
	final protected String getCode() {
		return "000031";
	}
	
	@Override
	public final BaseResponse createResponse() {
		// The response is made lazily once and returned on every call.
		if(response == null) response = new DelPhotoResponse();
		return response;
	}

	@Override
	public final String toString() {
		return "DelPhotoReq";
	}
	
	
}
