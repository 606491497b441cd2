/*
 * Runs TrendAddAct's UI reactions to TrendSubmitThread's codes (106 and 107 for progress, 108
 * success, 109 failure) and to the camera or gallery launch failures.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

final class TrendAddHandler extends Handler {

	final TrendAddAct activity;

	TrendAddHandler(TrendAddAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		// 不能启动照相机
		case 104:
			activity.showToast("不能启动照相机。");
			break;
		// 不能启动图库
		case 105:
			activity.showToast("不能启动图库程序。");
			break;
		case 106:
			TrendAddAct.showProgress(activity);
			break;
		case 107:
			TrendAddAct.hideProgress(activity);
			break;
		// 发布成功: one more of today's 5 posts
		case 108:
			// The posted count is read, incremented and written back with commit before the screen
			// finishes; for example a stored 2 becomes 3, and an absent key counts as 0.
			activity.prefs.edit().putInt("total_count", activity.prefs.getInt("total_count", 0) + 1).commit();
			activity.showToast("发布成功");
			activity.finish();
			break;
		case 109:
			activity.showToast("发布失败，请检查网络连接是否正常，或稍后再试。");
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
