/*
 * Request callbacks for sending feedback from FeedbackAct. onStart saves the feedback text locally
 * as a MailItem for contact 1000, then posts FeedbackSentTask, which toasts and finishes the
 * activity; onFinish posts FeedbackFailedTask, a network-failure toast. Both UI steps go through
 * runOnUiThread, so these callbacks can run off the UI thread.
 */
package com.dorrobex.act;

import com.dorrobex.UserSession;
import com.dorrobex.model.MailDao;
import com.dorrobex.model.MailItem;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.common.util.CommonUtils;

import java.util.ArrayList;

final class FeedbackSendListener implements RequestListener {

	final String content;
	
	final FeedbackAct activity;
	
	FeedbackSendListener(FeedbackAct activity, String content) {
		this.activity = activity;
		this.content = content;
	}
	
	@Override
	public final void onStart(Request request) {
		MailItem item = new MailItem();
		item.myId = UserSession.uid;
		// The millisecond time cast to int keeps only its low 32 bits, so msgId can be negative.
		item.msgId = (int) System.currentTimeMillis();
		item.contactId = 1000;
		item.sender = 1;
		item.read = 1;
		item.lock = 0;
		item.type = 1;
		item.content = content;
		item.date = CommonUtils.getNow();
		ArrayList<MailItem> items = new ArrayList<MailItem>();
		items.add(item);
		// Wrapped in a one-element list because insertMails takes a list.
		MailDao.insertMails(activity, items);

		activity.runOnUiThread(new FeedbackSentTask(this));
	}
	
	@Override
	public final void onFinish(Request request) {
		activity.runOnUiThread(new FeedbackFailedTask(this));
	}


}
