/*
 * Handles the reply to a sent mail. On state 0 it stores a mail item for the sent text, marked
 * with read set to 1, through MailDao and then sends message 110. States 1, 2 and 3 send messages
 * 111, 112 and 116, and any other state sends nothing. onFinish does nothing.
 */
package com.dorrobex.feed;

import android.os.Message;

import java.util.ArrayList;

import com.dorrobex.UserSession;
import com.dorrobex.model.MailDao;
import com.dorrobex.model.MailItem;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.common.util.CommonUtils;

final class MessageSendCallback implements RequestListener {
    final SearchFragment owner;
    final int targetUserId;
    final int actionType;
    final String content;
    final String messageTag;

    MessageSendCallback(SearchFragment fragment, int userId, String text, String tag) {
        owner = fragment;
        targetUserId = userId;
        // Fixed at 2, the same type sendMail passes to setMail; it becomes the stored mail type
        // and arg1 of message 110.
        actionType = 2;
        content = text;
        messageTag = tag;
    }

    @Override
    public final void onStart(Request request) {
        switch (request.createResponse().getState()) {
            default:
                break;

            case 0:
                // 发送成功，保存到本地信件
                MailItem mail = new MailItem();
                mail.myId = UserSession.uid;
                // Epoch seconds cast to int serve as the local message id, so 1700000000123 ms
                // gives 1700000000.
                mail.msgId = (int) (System.currentTimeMillis() / 1000L);
                mail.contactId = targetUserId;
                mail.sender = 1;
                mail.read = 1;
                mail.lock = 0;
                mail.type = actionType;
                mail.content = content;
                mail.date = CommonUtils.getNow();
                ArrayList mails = new ArrayList();
                mails.add(mail);
                // The row is inserted before message 110 is sent, so the handler runs after the
                // mail is stored.
                MailDao.insertMails(owner.getHostActivity(), mails);
                Message message = owner.handler.obtainMessage(110, actionType, 0, messageTag);
                owner.handler.sendMessage(message);
                break;

            case 1:
                owner.handler.sendEmptyMessage(111);
                break;

            case 2:
                owner.handler.sendEmptyMessage(112);
                break;

            case 3:
                owner.handler.sendEmptyMessage(116);
                break;
        }
    }

    @Override
    public final void onFinish(Request request) {
    }
}
