package com.dorrobex.request;

import android.content.Context;

import com.dorrobex.entity.SearchCondition;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchReq extends Request {
	private SearchResp response;
	
	/**
	 * Public so that callers fill the condition directly before send().
	 */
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

		// Each unset condition field (-99999999) is replaced by a default, so every key is always
		// sent. Province, education, income, married and noFrom default to 0, ages to 16 to 49,
		// and heights to 140 to 200.
		if (condition.province != -99999999)
			jsonBody.put("province", condition.province);
		else
			jsonBody.put("province", 0);
		
		if (condition.ageFrom != -99999999)
			jsonBody.put("ageFrom", condition.ageFrom);
		else
			jsonBody.put("ageFrom", 16);
		
		if (condition.ageTo != -99999999)
			jsonBody.put("ageTo", condition.ageTo);
		else
			jsonBody.put("ageTo", 49);
		
		if (condition.heightFrom != -99999999)
			jsonBody.put("heightFrom", condition.heightFrom);
		else
			jsonBody.put("heightFrom", 140);
		
		if (condition.heightTo != -99999999)
			jsonBody.put("heightTo", condition.heightTo);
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
		
		if (condition.married != -99999999)
			jsonBody.put("married", condition.married);
		else
			jsonBody.put("married", 0);
		
		if (condition.noFrom != -99999999)
			jsonBody.put("noFrom", condition.noFrom);
		else
			jsonBody.put("noFrom", 0);
		
		// The page size is sent as the string "20", not as a number.
		jsonBody.put("count", "20");
		
		return jsonBody;
	}

	@Override
	public final String toString() {
		return "SearchReq";
	}
}
