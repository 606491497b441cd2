/*
 * Passes the loaded terms to MyTermsAct's handler as msg.obj of code 100, without storing them in
 * the activity; onFinish posts 104, which the handler shows as the load-failure dialog.
 */
package com.dorrobex.act;

import android.os.Message;

import com.dorrobex.request.GetTermsResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class TermsLoadListener implements RequestListener {

	final MyTermsAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	TermsLoadListener(MyTermsAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart(Request request) {
		GetTermsResp resp = (GetTermsResp) request.createResponse();
		Message message = activity.handler.obtainMessage(100, resp.getTerms());
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onFinish(Request request) {
		activity.handler.sendEmptyMessage(104);
	}
}
