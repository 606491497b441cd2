/*
 * Pages through trends with code "000037", always sending the page number and a page size of 15;
 * the reply is a GetAllTrendResponse.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetAllTrendRequest extends Request {
	
	public GetAllTrendRequest(Context ctx) {
		super(ctx);
	}
	
	private int page = 1;//默认为1
	
	private int pageSize = 15;//默认为15
	
	private GetAllTrendResponse response;
	
	public final void setPage(int page) {
		this.page = page;
		// Setting a page also resets the size to 15, which is the only value the size ever takes.
		pageSize = 15;
	}

	@Override
	final protected JSONObject buildBody() throws JSONException {		
		JSONObject ret = new JSONObject();						
		ret.put("page", page);
		ret.put("pageSize", pageSize);
		return ret;
	}
	
	@Override
	final protected String getCode() {
		return "000037";
	}
	
	@Override
	public final BaseResponse createResponse() {
		if(response == null) response = new GetAllTrendResponse();
		return response;
	}

	@Override
	public final String toString() {
		return "GetAllTrendReq";
	}
}
