/*
 * Mail change listener that recounts unread mail for the session uid and, only when the count
 * differs from HomeAct.unreadCount, stores it and sends message 103 to the home handler.
 */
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
		if (activity.unreadCount != unread) {
			activity.unreadCount = unread;
			activity.handler.sendEmptyMessage(103);
		}
	}
}
