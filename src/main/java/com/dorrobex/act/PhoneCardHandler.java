/*
 * Turns PhoneCardPayListener's reply codes and the screen's own input-check codes into dialogs and
 * toasts on the handler's thread.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

import com.dorrobex.R;

/** Phone-card screen: 100-102 are the payment reply (the submit button comes back), 103-107 the input checks. */
final class PhoneCardHandler extends Handler {
	final PhoneCardAct activity;

	PhoneCardHandler(PhoneCardAct act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Once the screen is finishing nothing is shown, so no dialog or toast appears over a
		// closing screen.
		if (activity.isFinishing())
			return;
		switch (msg.what) {
		case 100:
			// Each of the three reply codes re-enables submit so the user can retry after a
			// refusal or a network error; the input-check codes leave the button as it is.
			activity.findViewById(R.id.submitBtn).setEnabled(true);
			activity.showDialogWithFlag("提示", "充值卡已提交，请稍后查看会员状态", "确定", true);
			break;
		case 101:
			activity.findViewById(R.id.submitBtn).setEnabled(true);
			activity.showMessageDialog("充值失败", "充值卡支付未成功，请检查卡号和密码后重试", "确定");
			break;
		case 102:
			activity.findViewById(R.id.submitBtn).setEnabled(true);
			activity.showMessageDialog("充值失败", "请检查网络，稍后再试", "确定");
			break;
		case 103:
			activity.showToast("请选择充值卡类型");
			break;
		case 104:
			activity.showToast("请输入充值卡卡号和密码");
			break;
		case 105:
			activity.showToast("该卡为神州行充值卡，请选择神州行充值卡");
			break;
		case 106:
			activity.showToast("该卡为联通充值卡，请选择联通充值卡");
			break;
		case 107:
			activity.showToast("充值卡卡号或密码长度不正确");
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
