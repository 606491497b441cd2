/*
 * Positive button of the greeting-limit dialog from OtherInfoHandler code 111: it logs
 * sayHiLimMember and starts MembershipSelectAct, reaching the activity through the handler it was
 * built with.
 */
package com.dorrobex.act;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

final class SayHiLimitMemberListener implements DialogInterface.OnClickListener {

	final OtherInfoHandler handler;
	
	/**
	 * 构造函数
	 * @param handler
	 */
	SayHiLimitMemberListener(OtherInfoHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(handler.activity, "sayHiLimMember");
		Intent intent = new Intent(handler.activity, MembershipSelectAct.class);
		handler.activity.startActivity(intent);
	}

}
