/*
 * Dialog button listener that logs infoLastLoginMember and then starts MembershipAct from
 * OtherInfoAct, so the event is recorded on each tap before the new screen opens.
 */
package com.dorrobex.act;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

final class MembershipDialogListener implements DialogInterface.OnClickListener {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	MembershipDialogListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(activity, "infoLastLoginMember");
		Intent intent = new Intent(activity, MembershipAct.class);
		activity.startActivity(intent);
	}

}
