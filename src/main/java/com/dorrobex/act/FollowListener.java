/*
 * Turns the result of a follow or unfollow request into a handler message for OtherInfoAct; the
 * flag given at construction picks the toast.
 */
package com.dorrobex.act;

import android.os.Message;

import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/**
 * 添加当前会员到关注列表请求监听器
 * 
 */
final class FollowListener implements RequestListener {

	/**
	 * 是否关注
	 */
	final boolean follow;
	
	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	FollowListener(OtherInfoAct activity, boolean follow) {
		this.activity = activity;
		this.follow = follow;
	}
	
	@Override
	public final void onStart(Request request) {
		// State 1 posts 107, the follow-limit dialog; any other state posts 108 with arg1 1 for
		// follow and 0 for unfollow.
		if (request.createResponse().getState() == 1) {
			activity.handler.sendEmptyMessage(107);
		}
		else {
			Message message = activity.handler.obtainMessage(108, follow ? 1 : 0, 0);
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onFinish(Request request) {
	}
}
