/*
 * Negative button of the follow-limit dialog from OtherInfoHandler code 107; it only logs
 * friendFollowLimSingle against the handler's activity and opens nothing.
 */
package com.dorrobex.act;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class FollowLimitSingleListener implements DialogInterface.OnClickListener {

	final OtherInfoHandler handler;
	
	/**
	 * 构造函数
	 * @param handler
	 */
	FollowLimitSingleListener(OtherInfoHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(handler.activity, "friendFollowLimSingle");
	}

}
