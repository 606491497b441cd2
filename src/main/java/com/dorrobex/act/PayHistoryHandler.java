/*
 * Applies purchase-history results on the handler's thread: a loaded list replaces activity.items
 * and the list's current adapter is told to redraw, while a failure only shows a toast.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** Purchase history: 100 shows the loaded list, 101 says the load failed. */
final class PayHistoryHandler extends Handler {
	final PayHistoryAct activity;

	PayHistoryHandler(PayHistoryAct act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Results that arrive after the screen started closing are dropped, so no view or toast is
		// touched then.
		if (activity.isFinishing())
			return;
		switch (msg.what) {
		case 100:
			activity.items = (ArrayList) msg.obj;
			((BaseAdapter) activity.historyList.getAdapter()).notifyDataSetChanged();
			break;
		case 101:
			activity.showToast("加载失败，请检查网络");
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
