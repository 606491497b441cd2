package com.dorrobex.request;

import android.content.Context;

import com.dorrobex.entity.SearchTerms;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置搜索条件
 * 
 */
public final class SetTermsRequest extends Request {
	
	/**
	 * 搜索条件
	 */
	public SearchTerms terms = new SearchTerms();
	
	private SetTermsResponse response;
		
	public SetTermsRequest(Context ctx) {
		super(ctx);
	}

	@Override
	final protected JSONObject buildBody() throws JSONException {			
		JSONObject ret = new JSONObject();
		
		// Terms are sent as stored, with no one-step shift like the one in SetMyInfoRequest. Any
		// field left at -99999999 is omitted.
		if (terms.location != -99999999)
			ret.put("location", terms.location);
		
		if (terms.ageFrom != -99999999)
			ret.put("ageFrom", terms.ageFrom);
		
		if (terms.ageTo != -99999999)
			ret.put("ageTo", terms.ageTo);
		
		if (terms.heightFrom != -99999999)
			ret.put("heightFrom", terms.heightFrom);
		
		if (terms.heightTo != -99999999)
			ret.put("heightTo", terms.heightTo);
		
		if (terms.education != -99999999)
			ret.put("education", terms.education);
		
		if (terms.income != -99999999)
			ret.put("income", terms.income);
		
		return ret;		
	}
	
	@Override
	final protected String getCode() {
		return "000002";
	}

	@Override
	public final BaseResponse createResponse() {
		if(response == null) response = new SetTermsResponse();
		return response;
	}

	@Override
	public final String toString() {
		return "SetTermsReq";
	}

}
