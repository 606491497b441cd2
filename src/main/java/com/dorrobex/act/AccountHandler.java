/*
 * Turns account-creation results into UI: 100 shows a success toast and refreshes the account
 * info, 101 shows a flagged failure dialog, and 102 reports that the account name is taken.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

/**
 * 主线程消息处理器
 * 
 */
final class AccountHandler extends Handler {
	
	final AccountAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	AccountHandler(AccountAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Codes that arrive once the activity is finishing are dropped.
		if (activity.isFinishing()) {
			return;
		}
		
		switch (msg.what) {
		// 账号创建成功
		case 100:
			activity.showToast("账号创建成功。");
			activity.refreshAccountInfo();
			break;
		// 账号创建失败
		case 101:
			activity.showDialogWithFlag("提示", "账号创建失败，请稍后再试。", "确定", true);
			break;
		// 账号已被注册
		case 102:
			activity.showMessageDialog("提示", "账号已经被注册", "重试");
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
