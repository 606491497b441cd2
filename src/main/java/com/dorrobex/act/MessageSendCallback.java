/*
 * Tracks one outgoing message through a send request, writing the outcome into the message's
 * visible field and signalling the activity's handler with numbered messages. In onStart, state 0
 * stores the message through MailDao with visible 1. States 1 to 3 mark it 3 and send 100, and
 * state 1 also queues the limit dialog. onFinish sets the message to 3 and sends 100.
 */
package com.dorrobex.act;

import com.dorrobex.model.MailDao;
import com.dorrobex.model.MailItem;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

import java.util.ArrayList;

final class MessageSendCallback implements RequestListener {
  final ChatAct chatAct;
  final MailItem message;

  MessageSendCallback(final ChatAct chatAct, final MailItem message) {
    this.chatAct = chatAct;
    this.message = message;
  }

  @Override
  public final void onStart(final Request request) {
    // States outside 0 to 3 change nothing here.
    switch (request.createResponse().getState()) {
      case 0:
        final ArrayList<MailItem> messages = new ArrayList<MailItem>(2);
        messages.add(message);
        message.visible = 1;
        MailDao.insertMails(chatAct, messages);
        break;
      case 1:
        message.visible = 3;
        chatAct.handler.sendEmptyMessage(100);
        // 1秒后启动提示
        chatAct.handler.postDelayed(new LimitDialogRunnable(this), 1000l);
        break;
      case 2:
        message.visible = 3;
        chatAct.handler.sendEmptyMessage(100);
        chatAct.handler.sendEmptyMessage(107);
        break;
      case 3:
        message.visible = 3;
        chatAct.handler.sendEmptyMessage(100);
        chatAct.handler.sendEmptyMessage(109);
        break;
    }
  }

  @Override
  public final void onFinish(final Request request) {
    message.visible = 3;
    chatAct.handler.sendEmptyMessage(100);
  }
}
