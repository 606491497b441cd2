/*
 * Shows the outcome of deleting the messages as a toast, skipped once SettingAct is finishing;
 * other codes are dropped without a call to super.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

/** SettingAct's messages: 100 all messages deleted, 101 deleting failed. */
final class SettingHandler extends Handler {
	final SettingAct activity;

	SettingHandler(SettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 100:
			activity.showToast("私信记录已删除");
			break;
		case 101:
			activity.showToast("删除失败，请检查网络后重试");
			break;
		}
	}
}
