/*
 * Request callback tied to one greeting send from RecommendDailyAct. onStart checks the response
 * state and, on acceptance, builds one MailItem for userId with RecommendDailyAct.GREETING and the
 * current time, then writes it through MailDao. onFinish does nothing.
 */
package com.dorrobex.act;

import com.common.util.CommonUtils;
import com.dorrobex.UserSession;
import com.dorrobex.model.MailDao;
import com.dorrobex.model.MailItem;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

import java.util.ArrayList;

/** A greeting the server took (state 0) is stored as a sent, read mail to that member. */
final class GreetSendListener implements RequestListener {
	final RecommendDailyAct activity;
	final int userId;

	GreetSendListener(RecommendDailyAct activity, int userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public final void onStart(Request req) {
		if (req.createResponse().getState() != 0) {
			return;
		}
		MailItem mail = new MailItem();
		mail.myId = UserSession.uid;
		// The id is seconds since the epoch, so two greetings sent in the same second share an id.
		mail.msgId = (int) (System.currentTimeMillis() / 1000L);
		mail.contactId = userId;
		mail.sender = 1;
		mail.read = 1;
		mail.type = 2;
		mail.content = RecommendDailyAct.GREETING;
		mail.date = CommonUtils.getNow();
		ArrayList mails = new ArrayList();
		mails.add(mail);
		MailDao.insertMails(activity.getApplicationContext(), mails);
	}

	@Override
	public final void onFinish(Request req) {
	}
}
