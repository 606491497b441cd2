/*
 * Handler for AlipayAct's messages; once the activity is finishing it drops every message, so no
 * toast or progress work targets a closing screen.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

import com.dorrobex.AichengApp;

/** Alipay screen: 100 = the payment returned (report it, then say whether it was paid), 101 = no order. */
final class PayHandler extends Handler {
	final AlipayAct activity;

	PayHandler(AlipayAct act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.isFinishing())
			return;
		switch (msg.what) {
		case 100:
			AlipayAct.dismissProgress(activity);
			AlipayAct.reportPayResult(activity);
			// The payment counts as done only when the activity's extra is exactly "true"; the app
			// then reloads.
			if ("true".equals(activity.extra)) {
				activity.showToast("支付成功");
				((AichengApp) activity.getApplicationContext()).reload();
			} else {
				activity.showToast("支付未完成");
			}
			break;
		case 101:
			AlipayAct.dismissProgress(activity);
			activity.showToast("获取订单失败，请稍后再试");
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
