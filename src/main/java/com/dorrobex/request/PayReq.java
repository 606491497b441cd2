/*
 * Builds the card-payment request: setPayInfo stores the product, frpId, amount and card number
 * and password, and buildBody puts productId at the top level with the card fields nested under
 * "phoneCard". createResponse creates one PayResp on its first call and returns that same object
 * afterwards.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayReq extends Request {
	private PayResp response;
	
	/**
	 * -99999999 marks an int field as unset, and buildBody compares against it to decide whether a
	 * body can be built.
	 */
	private int productId = -99999999;
	private int amount = -99999999;
	private String cardNo = null;
	private String cardPwd = null;
	private int frpId = -99999999;
	
	public PayReq(Context context) {
		super(context);
	}
	
	public final void setPayInfo(int productId, int frpId, int amount, String no, String pwd) {
		this.productId = productId;
		this.frpId = frpId;
		this.amount = amount;
		this.cardNo = no;
		this.cardPwd = pwd;
	}

	@Override
	protected final String getCode() {
		return "000012";
	}

	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new PayResp();
		return response;
	}
	
	@Override
	protected final JSONObject buildBody() throws JSONException {
		// If a checked value is still unset, the body is null, and Request.buildJson then sends
		// the envelope with no "body" key.
		if (productId == -99999999 || productId == -99999999
				|| amount == -99999999 || cardNo == null
				|| cardPwd == null)
			return null;
		
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("productId", productId);
		
		JSONObject jsonPhoneCard = new JSONObject();
		// The same amount is written under both "amt" and "cardAmt".
		jsonPhoneCard.put("amt", amount);
		jsonPhoneCard.put("cardAmt", amount);
		jsonPhoneCard.put("cardNo", cardNo);
		jsonPhoneCard.put("cardPwd", cardPwd);
		jsonPhoneCard.put("frpId", frpId);
		
		jsonBody.put("phoneCard", jsonPhoneCard);
		
		return jsonBody;
	}

	@Override
	public final String toString() {
		return "PayReq";
	}
}
