package com.dorrobex.request;

import android.content.Context;

import org.json.JSONObject;

/** The members recommended to the user today (000036); the answer has the search list's items. */
public final class RecommendTask extends Request {
	private SearchResp response;

	public RecommendTask(Context context) {
		super(context);
	}

	@Override
	protected final JSONObject buildBody() {
		return null;
	}

	@Override
	protected final String getCode() {
		return "000036";
	}

	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new SearchResp();
		return response;
	}
}
