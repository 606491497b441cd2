/*
 * Stores the response's user info in OtherInfoAct and posts 102 to bind it, after copying the
 * activity's uid onto it; a null result is still stored but posts nothing.
 */
package com.dorrobex.act;

import com.dorrobex.request.GetUserInfoResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/**
 * 加载个人资料请求监听器
 * 
 */
final class ProfileListener implements RequestListener {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	ProfileListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart(Request request) {
		GetUserInfoResp resp = (GetUserInfoResp) request.createResponse();
		activity.userInfo = resp.getUserInfo();
		if (activity.userInfo != null) {
			activity.userInfo.uid = activity.uid;
			activity.handler.sendEmptyMessage(102);
		}
	}

	@Override
	public final void onFinish(Request request) {
	}
}
