package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

import com.dorrobex.AichengApp;
import com.unionpay.UPPayAssistEx;

/** UnionPay screen: 100 = start the plugin with the tn, 101 = no order, 102 = the plugin answered (report it). */
final class UpmpHandler extends Handler {
	final UpmpAct activity;

	UpmpHandler(UpmpAct act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.isFinishing())
			return;
		switch (msg.what) {
		case 100:
			UpmpAct.dismissProgress(activity);
			// "00" is the production environment, "01" the test one.
			UPPayAssistEx.startPay(activity, null, null, activity.orderId, "00");
			break;
		case 101:
			UpmpAct.dismissProgress(activity);
			activity.showToast("获取订单失败，请稍后再试");
			break;
		case 102:
			UpmpAct.reportPayResult(activity);
			if ("00".equals(activity.resultCode_)) {
				activity.showToast("支付成功");
				((AichengApp) activity.getApplicationContext()).reload();
			} else {
				activity.showToast("支付未完成");
			}
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
