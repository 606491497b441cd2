package com.dorrobex.act;

import android.app.Activity;
import android.content.DialogInterface;

/** The confirm button of BaseAct's one-button dialog; it closes the screen when asked to. */
final class DialogConfirmListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final boolean finishOnConfirm;

	DialogConfirmListener(Activity activity, boolean finishOnConfirm) {
		this.activity = activity;
		this.finishOnConfirm = finishOnConfirm;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (finishOnConfirm)
			activity.finish();
	}
}
