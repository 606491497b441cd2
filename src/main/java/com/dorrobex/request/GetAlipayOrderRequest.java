/*
 * Request with code "000030" that sends the product id set through setProductId and returns a
 * GetAlipayOrderResponse, from which the order number and transaction data are read.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取支付宝付款信息接口
 * 
 */
final public class GetAlipayOrderRequest extends Request {
	
	public GetAlipayOrderRequest(Context ctx) {
		super(ctx);
	}
	
	private GetAlipayOrderResponse response;
			
	/**
	 * Stays -99999999 until setProductId is called.
	 */
	private int productId = -99999999;
	
	public final void setProductId(int id) {
		this.productId = id;
	}

	@Override
	final protected JSONObject buildBody() throws JSONException {
		// With no product id the body is null; product 3 becomes {"productId":3}.
		if(productId == -99999999) return null;
		JSONObject ret = new JSONObject();	
		ret.put("productId", productId);		
		return ret;
	}	
		
	@Override
	final protected String getCode() {
		return "000030";
	}
	
	@Override
	public final BaseResponse createResponse() {
		if(response == null) response = new GetAlipayOrderResponse();
		return response;
	}

	@Override
	public final String toString() {
		return "GetAlipayOrderReq";
	}

}
