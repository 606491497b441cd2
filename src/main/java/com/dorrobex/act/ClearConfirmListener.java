/*
 * Relays the confirm click to SettingAct.startClearTask with the activity given at construction;
 * which button was pressed is ignored.
 */
package com.dorrobex.act;

import android.content.DialogInterface;

/** "确定" of the delete-all confirmation. */
final class ClearConfirmListener implements DialogInterface.OnClickListener {
	final SettingAct activity;

	ClearConfirmListener(SettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SettingAct.startClearTask(activity);
	}
}
