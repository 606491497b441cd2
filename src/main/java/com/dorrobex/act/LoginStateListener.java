/*
 * ConfigListener for HomeAct: only when told the user is logged in, it starts the timeout service,
 * sends a refresh request, reloads follow and visitor counts, and clears mail locks when
 * membership2 is 2. A false flag does nothing.
 */
package com.dorrobex.act;

import com.dorrobex.ConfigListener;
import com.dorrobex.TimeoutReceiver;
import com.dorrobex.UserSession;
import com.dorrobex.model.MailDao;

final class LoginStateListener implements ConfigListener {
	
	final HomeAct activity;
	
	LoginStateListener(HomeAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onConfigChanged(boolean loggedIn) {
		if (loggedIn) {
			TimeoutReceiver.tryStartService(activity);
			HomeAct.sendRefreshRequest(activity);
			activity.loadFollowCount();
			activity.loadVisitorCount();
			if (UserSession.user != null && UserSession.user.membership2 == 2) {
				MailDao.clearLocks(activity, UserSession.uid);
			}
		}
	}

}
