/*
 * Acts on a greeting request by response state: state 0 saves the greeting through MailDao as a
 * sent, read mail and posts 110. States 1, 2 and 3 post 111, 112 and 116 for the limit, violation
 * and blocked dialogs, and any other state posts nothing.
 */
package com.dorrobex.act;

import android.os.Message;

import com.dorrobex.UserSession;
import com.dorrobex.model.MailDao;
import com.dorrobex.model.MailItem;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.common.util.CommonUtils;

import java.util.ArrayList;

/**
 * 打招呼监听器
 * 
 */
final class SayHiListener implements RequestListener {

	/**
	 * The greeted member's uid, stored as the mail's contactId.
	 */
	final int userId;
	
	/**
	 * 打招呼方式
	 */
	final int mode;

	/**
	 * 内容
	 */
	final String content;

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	SayHiListener(OtherInfoAct activity, int userId, String content) {
		this.activity = activity;
		this.userId = userId;
		// Mode is fixed at 2; it becomes the mail type and the arg1 of 110, the only value
		// OtherInfoHandler turns into a toast.
		this.mode = 2;
		this.content = content;
	}

	@Override
	public final void onStart(Request request) {
		switch (request.createResponse().getState()) {
		case 0:
			// msgId is the current time in whole seconds, cast to int: 1234567 ms gives 1234.
			final int now = (int) (System.currentTimeMillis() / 1000);
			final MailItem mailItem = new MailItem();
			mailItem.myId = UserSession.uid;
			mailItem.msgId = now;
			mailItem.contactId = userId;
			mailItem.sender = 1;
			mailItem.read = 1;
			mailItem.lock = 0;
			mailItem.type = mode;
			mailItem.content = content;
			mailItem.date = CommonUtils.getNow();

			final ArrayList<MailItem> mailList = new ArrayList<MailItem>();
			mailList.add(mailItem);
			MailDao.insertMails(activity, mailList);
			
			Message message = activity.handler.obtainMessage(110, mode, 0);
			activity.handler.sendMessage(message);
			break;
		case 1:
			activity.handler.sendEmptyMessage(111);
			break;
		case 2:
			activity.handler.sendEmptyMessage(112);
			break;
		case 3:
			activity.handler.sendEmptyMessage(116);
			break;
		}
	}

	@Override
	public final void onFinish(Request request) {
	}
}
