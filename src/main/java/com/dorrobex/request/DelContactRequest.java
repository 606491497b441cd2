/*
 * Request with code "000024" that carries the contact uid set through setContactUid; the reply is
 * a DelContactResponse.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 删除聊天好友接口
 * 
 */
final public class DelContactRequest extends Request {
	
	/**
	 * -99999999 marks the uid as not set.
	 */
	private int contactUid = -99999999;
	
	private DelContactResponse response;
	
	public final void setContactUid(int uid) {
		contactUid = uid;
	}
	
	public DelContactRequest(Context ctx) {
		super(ctx);
	}

	@Override
	final protected JSONObject buildBody() throws JSONException {
		// With no uid set the body is null; otherwise, for uid 42, it is {"contactUid":42}.
		if(contactUid == -99999999) return null;
		JSONObject ret = new JSONObject();						
		ret.put("contactUid", contactUid);
		return ret;
	}
	
	@Override
	final protected String getCode() {
		return "000024";
	}
	
	@Override
	public final BaseResponse createResponse() {
		// The response is made once and handed back on every later call.
		if(response == null) response = new DelContactResponse();
		return response;
	}

	@Override
	public final String toString() {
		return "DelContactReq";
	}
	
	
}
