/*
 * Sends the member's trend count to OtherInfoAct's handler as arg1 of code 117, where it sets
 * hasTrends and the trend label; nothing is stored in the activity here.
 */
package com.dorrobex.act;

import android.os.Message;

import com.dorrobex.request.GetUserTrendCntResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/**
 * 用户动态数目请求监听器
 * 
 */
final class TrendCountListener implements RequestListener {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	TrendCountListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart(Request request) {
		GetUserTrendCntResp resp = (GetUserTrendCntResp) request.createResponse();
		Message message = activity.handler.obtainMessage(117, resp.getCount(), 0);
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onFinish(Request request) {
	}
}
