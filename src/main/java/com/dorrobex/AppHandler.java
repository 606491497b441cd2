package com.dorrobex;

import android.os.Handler;
import android.os.Message;

/** Routes the splash's message 10000: a logged-in user goes to HomeAct, a new one to InitAct. */
final class AppHandler extends Handler {
	private final AichengApp app;

	AppHandler(AichengApp app) {
		this.app = app;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 10000) {
			super.handleMessage(msg);
			return;
		}
		removeMessages(10000);
		if (UserSession.uid > 10289842)
			AichengApp.startHomeAct(app);
		else
			AichengApp.startInitAct(app);
	}
}
