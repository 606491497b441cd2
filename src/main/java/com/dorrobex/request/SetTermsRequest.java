/*
 * Saves search terms with code "000002", sending each SearchTerms field that is not -99999999
 * under the server's key name; the reply is a SetTermsResponse.
 */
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
		
		// Several keys differ from the field names: category goes out as "location", age bounds as
		// "ageFrom"/"ageTo", height bounds as "heightFrom"/"heightTo", and residence as "income".
		if (terms.category != -99999999)
			ret.put("location", terms.category);
		
		if (terms.minAge != -99999999)
			ret.put("ageFrom", terms.minAge);
		
		if (terms.maxAge != -99999999)
			ret.put("ageTo", terms.maxAge);
		
		if (terms.minHeight != -99999999)
			ret.put("heightFrom", terms.minHeight);
		
		if (terms.maxHeight != -99999999)
			ret.put("heightTo", terms.maxHeight);
		
		if (terms.education != -99999999)
			ret.put("education", terms.education);
		
		if (terms.residence != -99999999)
			ret.put("income", terms.residence);
		
		// With nothing set, the body is an empty object and never null.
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
