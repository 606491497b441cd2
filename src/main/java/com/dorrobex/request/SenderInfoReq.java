/*
 * Asks code 000016 for one user by sending {"uidList": [fromUid]} and parses the reply as a
 * UserResult.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fetches the profile of a mail's sender (GetUserInfoListReq's 000016 for one uid) for its notification. */
public final class SenderInfoReq extends Request {
	/**
	 * Fixed at construction and read back through the getters, so whoever holds this request can
	 * tell which sender and message type it was made for.
	 */
	private final int fromUid;
	private final int msgType;
	private UserResult response;

	public SenderInfoReq(Context context, int fromUid, int msgType) {
		super(context);
		this.fromUid = fromUid;
		this.msgType = msgType;
	}

	public final int getFromUid() {
		return fromUid;
	}

	/** 1 = private message, 2 = greeting. */
	public final int getMsgType() {
		return msgType;
	}

	@Override
	protected final JSONObject buildBody() throws JSONException {
		// A one-element array, so the request names only this sender.
		return new JSONObject().put("uidList", new JSONArray().put(fromUid));
	}

	@Override
	protected final String getCode() {
		return "000016";
	}

	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new UserResult();
		// Created on the first call and reused afterwards.
		return response;
	}
}
