/*
 * View click listener that closes OtherInfoAct's current dialog, and does nothing when there is
 * none or it is already hidden.
 */
package com.dorrobex.act;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	DialogDismissListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
	}

}
