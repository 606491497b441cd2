/*
 * Stores the UnionPay tn on UpmpAct before posting, because UpmpHandler's case 100 reads
 * activity.orderId to start the plugin.
 */
package com.dorrobex.act;

import android.text.TextUtils;

import com.dorrobex.request.GetUpmpTnResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/** Keeps the UnionPay transaction number as orderId and posts 100, or 101 when there is none. */
final class UpmpOrderListener implements RequestListener {
	final UpmpAct activity;

	UpmpOrderListener(UpmpAct act) {
		this.activity = act;
	}

	@Override
	public final void onStart(Request req) {
		GetUpmpTnResp resp = (GetUpmpTnResp) req.createResponse();
		activity.orderId = resp.getTn();
		// The tn is stored even when it is rejected; a nonzero state or an empty tn both give 101.
		activity.handler.sendEmptyMessage(resp.getState() == 0 && !TextUtils.isEmpty(activity.orderId) ? 100 : 101);
	}

	@Override
	public final void onFinish(Request req) {
		activity.handler.sendEmptyMessage(101);
	}
}
