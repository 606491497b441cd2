/*
 * Builds a search request from the public condition, which callers fill in before send. Any
 * criterion still at -99999999 is replaced by a default, so every key is present in the body.
 */
package com.dorrobex.request;

import android.content.Context;

import com.dorrobex.entity.SearchCondition;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchReq extends Request {
	private SearchResp response;
	
	public SearchCondition condition = new SearchCondition();
	
	public SearchReq(Context context) {
		super(context);
	}

	@Override
	protected final String getCode() {
		return "000009";
	}
	
	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new SearchResp();
		return response;
	}

	@Override
	protected final JSONObject buildBody() throws JSONException {
		JSONObject jsonBody = new JSONObject();

		// Defaults are province 0, age 16 to 49, height 140 to 200, and 0 for education, income,
		// married and noFrom. For example, a condition with only minAge 25 set sends ageFrom 25
		// and ageTo 49.
		if (condition.region != -99999999)
			jsonBody.put("province", condition.region);
		else
			jsonBody.put("province", 0);
		
		if (condition.minAge != -99999999)
			jsonBody.put("ageFrom", condition.minAge);
		else
			jsonBody.put("ageFrom", 16);
		
		if (condition.maxAge != -99999999)
			jsonBody.put("ageTo", condition.maxAge);
		else
			jsonBody.put("ageTo", 49);
		
		if (condition.minHeight != -99999999)
			jsonBody.put("heightFrom", condition.minHeight);
		else
			jsonBody.put("heightFrom", 140);
		
		if (condition.maxHeight != -99999999)
			jsonBody.put("heightTo", condition.maxHeight);
		else
			jsonBody.put("heightTo", 200);
		
		if (condition.education != -99999999)
			jsonBody.put("education", condition.education);
		else
			jsonBody.put("education", 0);
		
		if (condition.income != -99999999)
			jsonBody.put("income", condition.income);
		else
			jsonBody.put("income", 0);
		
		if (condition.marriage != -99999999)
			jsonBody.put("married", condition.marriage);
		else
			jsonBody.put("married", 0);
		
		if (condition.fromNo != -99999999)
			jsonBody.put("noFrom", condition.fromNo);
		else
			jsonBody.put("noFrom", 0);
		
		// count is sent as the string "20", not as a number.
		jsonBody.put("count", "20");
		
		return jsonBody;
	}

	@Override
	public final String toString() {
		return "SearchReq";
	}
}
