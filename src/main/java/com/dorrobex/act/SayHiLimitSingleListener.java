/*
 * Negative button of the greeting-limit dialog from OtherInfoHandler code 111; it only logs
 * sayHiLimSingle against the handler's activity.
 */
package com.dorrobex.act;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class SayHiLimitSingleListener implements DialogInterface.OnClickListener {

	final OtherInfoHandler handler;
	
	/**
	 * 构造函数
	 * @param handler
	 */
	SayHiLimitSingleListener(OtherInfoHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(handler.activity, "sayHiLimSingle");
	}

}
