/*
 * Posts rather than acting, so UpdatePwdHandler's finishing check decides whether anything is
 * shown; any state other than 0 is reported exactly like onFinish.
 */
package com.dorrobex.act;

import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/** Turns the password save reply into UpdatePwdHandler codes: 100 saved, 101 failed. */
final class UpdatePwdListener implements RequestListener {

	final UpdatePwdAct activity;

	UpdatePwdListener(UpdatePwdAct act) {
		this.activity = act;
	}

	@Override
	public final void onFinish(Request request) {
		this.activity.handler.sendEmptyMessage(101);
	}

	@Override
	public final void onStart(Request request) {
		this.activity.handler.sendEmptyMessage(request.createResponse().getState() == 0 ? 100 : 101);
	}
}
