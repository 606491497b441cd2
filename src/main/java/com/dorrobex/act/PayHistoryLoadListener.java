/*
 * Turns the history request's reply into PayHistoryHandler messages, so the list is swapped on the
 * handler's thread rather than inside the request callback.
 */
package com.dorrobex.act;

import com.dorrobex.request.PayHistoryResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/** Posts the loaded purchases as 100, or 101 when the load failed. */
final class PayHistoryLoadListener implements RequestListener {
	final PayHistoryAct activity;

	PayHistoryLoadListener(PayHistoryAct act) {
		this.activity = act;
	}

	@Override
	public final void onStart(Request req) {
		PayHistoryResp resp = (PayHistoryResp) req.createResponse();
		// Only state 0 carries the items; any other state is reported exactly like a failed load.
		if (resp.getState() == 0)
			activity.handler.obtainMessage(100, resp.getItems()).sendToTarget();
		else
			activity.handler.sendEmptyMessage(101);
	}

	@Override
	public final void onFinish(Request req) {
		activity.handler.sendEmptyMessage(101);
	}
}
