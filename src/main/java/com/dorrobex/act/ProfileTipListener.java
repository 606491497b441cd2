package com.dorrobex.act;

import android.content.DialogInterface;
import android.content.Intent;

/** "Upload an avatar and pick a name first": opens the profile tab of the home screen and closes TrendAddAct. */
final class ProfileTipListener implements DialogInterface.OnClickListener {

	final TrendAddAct activity;

	ProfileTipListener(TrendAddAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, HomeAct.class).putExtra("tab_idx", 4)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		activity.finish();
	}
}
