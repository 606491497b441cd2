/*
 * Handler that turns numbered messages into UI work on a ChatAct: refreshing or rebuilding the
 * message list and scrolling to its end, calling ChatAct.openOtherInfo for chatUser, or showing
 * one of two warning dialogs. Every message is dropped once the activity is finishing, and codes
 * without a case are ignored.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

import com.dorrobex.model.MailItem;

import java.util.ArrayList;

final class ChatHandler extends Handler {
	
	final ChatAct activity;
	
	ChatHandler(ChatAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 100:
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
				// Posted rather than run now, so the selection is made after the adapter
				// notification has been handled.
				activity.listView.post(new ScrollToBottomTask(this));
			}
			break;
		case 101:
			ChatAct.openOtherInfo(activity, activity.chatUser);
			break;
		case 108:
			if (activity.adapter != null) {
				activity.adapter.clear();
				// Rebuilds the adapter from activity.messages, cast to ArrayList, so any other
				// list type throws ClassCastException here.
				for (MailItem it : (ArrayList<MailItem>) activity.messages) {
					activity.adapter.add(it);
				}
				activity.adapter.notifyDataSetChanged();
				activity.listView.post(new ScrollToBottomTask(this));
			}
			break;
		case 107:
			activity.showMessageDialog("提示", "您好，您的信息涉嫌违规行为！如有问题，请联系客服小妹。", "确定");
			break;
		case 109:
			activity.showMessageDialog("提示", "您好，您已经被对方拉黑，不能给Ta发送信息", "确定");
			break;
		}
	}

}
