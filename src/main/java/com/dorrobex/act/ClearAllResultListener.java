package com.dorrobex.act;

import com.dorrobex.UserSession;
import com.dorrobex.model.ContactDao;
import com.dorrobex.model.MailDao;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/** Reply of DelAllContactRequest: on success the local mail and contacts go too (SettingHandler 100), else 101. */
final class ClearAllResultListener implements RequestListener {
	final SettingAct activity;

	ClearAllResultListener(SettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart(Request request) {
		if (request.createResponse().getState() == 0) {
			MailDao.deleteAll(activity);
			ContactDao.deleteContacts(activity, UserSession.uid);
			activity.handler.sendEmptyMessage(100);
		} else {
			activity.handler.sendEmptyMessage(101);
		}
	}

	@Override
	public final void onFinish(Request request) {
		activity.handler.sendEmptyMessage(101);
	}
}
