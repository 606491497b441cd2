/*
 * Sends the service type given at construction under code 000022 and reads the reply as a
 * PayHistoryResp.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买记录查询接口；serviceType 1 为私信包，2 为会员
 */
public final class PayHistoryTask extends Request {
	private PayHistoryResp response;
	private final int serviceType;

	public PayHistoryTask(Context context, int serviceType) {
		super(context);
		// Final, so one task queries one type; the value goes out unchecked.
		this.serviceType = serviceType;
	}

	@Override
	protected final JSONObject buildBody() throws JSONException {
		return new JSONObject().put("serviceType", serviceType);
	}

	@Override
	protected final String getCode() {
		return "000022";
	}

	@Override
	public final BaseResponse createResponse() {
		// Created once and returned on every call.
		if (response == null)
			response = new PayHistoryResp();
		return response;
	}

	@Override
	public final String toString() {
		return "PayHistoryTask";
	}
}
