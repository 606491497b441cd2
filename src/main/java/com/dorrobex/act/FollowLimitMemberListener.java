/*
 * Positive button of the follow-limit dialog that OtherInfoHandler builds for code 107: it logs
 * friendFollowLimMember and opens MembershipAct, reaching the activity through the handler's
 * activity field.
 */
package com.dorrobex.act;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

final class FollowLimitMemberListener implements DialogInterface.OnClickListener {

	final OtherInfoHandler handler;
	
	/**
	 * 构造函数
	 * @param handler
	 */
	FollowLimitMemberListener(OtherInfoHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(handler.activity, "friendFollowLimMember");
		Intent intent = new Intent(handler.activity, MembershipAct.class);
		handler.activity.startActivity(intent);
	}
}
