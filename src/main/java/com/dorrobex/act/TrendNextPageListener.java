/*
 * Posts a further page of trends as code 101, which UserTrendHandler appends and counts in
 * pageIndex only when non-empty; onFinish posts 102, the load-failed toast.
 */
package com.dorrobex.act;

import com.dorrobex.request.GetUserTrendResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class TrendNextPageListener implements RequestListener {
	final UserTrendAct activity;

	TrendNextPageListener(UserTrendAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart(Request req) {
		GetUserTrendResp response = (GetUserTrendResp) req.createResponse();
		activity.handler.sendMessage(activity.handler.obtainMessage(101, response.getItems()));
	}

	@Override
	public final void onFinish(Request req) {
		activity.handler.sendEmptyMessage(102);
	}
}
