/*
 * Dialog button listener that only logs the infoLastLoginSingle analytics event against
 * OtherInfoAct; it starts nothing and changes no state.
 */
package com.dorrobex.act;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class DialogCancelListener implements DialogInterface.OnClickListener {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	DialogCancelListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(activity, "infoLastLoginSingle");
	}

}
