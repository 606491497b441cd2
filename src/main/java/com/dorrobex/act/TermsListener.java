/*
 * Stores the member's terms from the response in OtherInfoAct.terms and posts 103 to bind them; a
 * null result is stored but posts nothing, so bindTerms does not run for it.
 */
package com.dorrobex.act;

import com.dorrobex.request.GetTermsResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/**
 * 加载交友条件请求监听器
 * 
 */
final class TermsListener implements RequestListener {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	TermsListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart(Request request) {
		GetTermsResp resp = (GetTermsResp) request.createResponse();
		activity.terms = resp.getTerms();
		if (activity.terms != null) {
			activity.handler.sendEmptyMessage(103);
		}
	}

	@Override
	public final void onFinish(Request request) {
	}
}
