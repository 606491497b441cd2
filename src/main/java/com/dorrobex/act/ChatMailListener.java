package com.dorrobex.act;

import com.dorrobex.UserSession;
import com.dorrobex.model.MailChangeListener;
import com.dorrobex.model.MailDao;

/** Reloads the open chat's mails when the mail table changes (ChatHandler 108 redraws them). */
final class ChatMailListener implements MailChangeListener {
	final ChatAct activity;

	ChatMailListener(ChatAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		activity.messages = MailDao.getMails(activity, UserSession.uid, activity.chatUser.contactId);
		activity.handler.sendEmptyMessage(108);
	}
}
