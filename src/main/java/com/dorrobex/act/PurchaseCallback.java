/*
 * Handles the Alipay order request by storing the order number and transData on AlipayAct, where
 * PayPollTask reads transData for the payment call; only a complete order goes on to startPayPoll.
 */
package com.dorrobex.act;

import android.text.TextUtils;

import com.dorrobex.request.GetAlipayOrderResponse;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/** Takes the Alipay order (no, transData) and starts the payment; any failure posts 101. */
final class PurchaseCallback implements RequestListener {
	final AlipayAct activity;

	PurchaseCallback(AlipayAct act) {
		this.activity = act;
	}

	@Override
	public final void onStart(Request req) {
		GetAlipayOrderResponse resp = (GetAlipayOrderResponse) req.createResponse();
		activity.orderId = resp.getOrderNo();
		activity.transData = resp.getTransData();
		// State 0 alone is not enough: an empty order number or empty transData also posts 101.
		if (resp.getState() == 0 && !TextUtils.isEmpty(activity.orderId) && !TextUtils.isEmpty(activity.transData))
			activity.startPayPoll();
		else
			activity.handler.sendEmptyMessage(101);
	}

	@Override
	public final void onFinish(Request req) {
		activity.handler.sendEmptyMessage(101);
	}
}
