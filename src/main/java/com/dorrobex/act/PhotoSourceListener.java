package com.dorrobex.act;

import android.content.DialogInterface;

/** The photo-source dialog of TrendAddAct: the positive button takes a photo, the other picks one from the album. */
final class PhotoSourceListener implements DialogInterface.OnClickListener {

	final TrendAddAct activity;

	PhotoSourceListener(TrendAddAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			TrendAddAct.takePhoto(activity);
		} else {
			TrendAddAct.pickFromAlbum(activity);
		}
	}
}
