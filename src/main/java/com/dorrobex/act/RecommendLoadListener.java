/*
 * Forwards the search response's member list to RecommendHandler as the obj of message 100; the
 * handler, not this listener, decides that an empty list closes the screen, and onFinish posts
 * 101.
 */
package com.dorrobex.act;

import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.dorrobex.request.SearchResp;

/** Hands the recommended members to RecommendHandler (100), or the failure (101). */
final class RecommendLoadListener implements RequestListener {
	final RecommendDailyAct activity;

	RecommendLoadListener(RecommendDailyAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart(Request req) {
		activity.handler.sendMessage(activity.handler.obtainMessage(100, ((SearchResp) req.createResponse()).getBriefEntities()));
	}

	@Override
	public final void onFinish(Request req) {
		activity.handler.sendEmptyMessage(101);
	}
}
