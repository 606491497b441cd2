/*
 * Reports a blacklist request to OtherInfoAct's handler: onStart posts 113 and onFinish posts 114,
 * which the handler shows as the added and failed cases.
 */
package com.dorrobex.act;

import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/**
 * 添加当前会员到黑名单请求监听器
 * 
 */
final class BlacklistListener implements RequestListener {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	BlacklistListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart(Request request) {
		activity.handler.sendEmptyMessage(113);
	}

	@Override
	public final void onFinish(Request request) {
		activity.handler.sendEmptyMessage(114);
	}
}
