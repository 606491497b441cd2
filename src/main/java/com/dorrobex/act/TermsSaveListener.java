/*
 * Maps the save request's callbacks to MyTermsAct's handler: onStart posts 103, which finishes the
 * activity, and onFinish posts 105, the save-failure dialog.
 */
package com.dorrobex.act;

import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class TermsSaveListener implements RequestListener {

	final MyTermsAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	TermsSaveListener(MyTermsAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart(Request request) {
		activity.handler.sendEmptyMessage(103);
	}

	@Override
	public final void onFinish(Request request) {
		activity.handler.sendEmptyMessage(105);
	}
}
