/*
 * Maps the phone-card payment request's outcome onto PhoneCardHandler codes; each of the three
 * codes it can post re-enables the submit button there.
 */
package com.dorrobex.act;

import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/** Phone-card payment reply: state 0 posts 100, another state 101 (refused), no reply 102. */
final class PhoneCardPayListener implements RequestListener {
	final PhoneCardAct activity;

	PhoneCardPayListener(PhoneCardAct act) {
		this.activity = act;
	}

	@Override
	public final void onStart(Request req) {
		activity.handler.sendEmptyMessage(req.createResponse().getState() == 0 ? 100 : 101);
	}

	@Override
	public final void onFinish(Request req) {
		activity.handler.sendEmptyMessage(102);
	}
}
