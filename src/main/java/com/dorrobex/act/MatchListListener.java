/*
 * Stores the response's match list in OtherInfoAct and posts 109, which switches to its first
 * member; onFinish posts 100 to re-enable the next button.
 */
package com.dorrobex.act;

import com.dorrobex.request.GetMatchListResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/**
 * 加载匹配会员列表请求监听器
 * 
 */
final class MatchListListener implements RequestListener {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	MatchListListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart(Request request) {
		GetMatchListResp resp = (GetMatchListResp) request.createResponse();
		activity.matchList = resp.getMatchList();
		activity.handler.sendEmptyMessage(109);
	}

	@Override
	public final void onFinish(Request request) {
		activity.handler.sendEmptyMessage(100);
	}
}
