/*
 * Posts the first page of a member's trends to UserTrendHandler as code 100, which builds a fresh
 * adapter from it; onFinish posts 102, the load-failed toast.
 */
package com.dorrobex.act;

import com.dorrobex.request.GetUserTrendResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class TrendFirstPageListener implements RequestListener {
	final UserTrendAct activity;

	TrendFirstPageListener(UserTrendAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart(Request req) {
		GetUserTrendResp response = (GetUserTrendResp) req.createResponse();
		activity.handler.sendMessage(activity.handler.obtainMessage(100, response.getItems()));
	}

	@Override
	public final void onFinish(Request req) {
		activity.handler.sendEmptyMessage(102);
	}
}
