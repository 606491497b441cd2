package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

/** Shows the password save result; messages after the screen starts finishing are ignored. */
final class UpdatePwdHandler extends Handler {

	final UpdatePwdAct activity;

	UpdatePwdHandler(UpdatePwdAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 100:
			activity.showToast("密码修改成功。");
			activity.finish();
			break;
		case 101:
			activity.showDialogWithFlag("提示", "密码修改失败，请稍后再试。", "确定", true);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
