package com.dorrobex.act;

import com.dorrobex.UserSession;
import com.dorrobex.model.MailChangeListener;
import com.dorrobex.model.MailDao;

final class MailChangeWatcher implements MailChangeListener {
	final HomeAct activity;
	
	MailChangeWatcher(HomeAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onChanged() {
		int unread = MailDao.getUnreadCount(activity, UserSession.uid);
		if (activity.serverUnreadCount != unread) {
			activity.serverUnreadCount = unread;
			activity.handler.sendEmptyMessage(103);
		}
	}
}
