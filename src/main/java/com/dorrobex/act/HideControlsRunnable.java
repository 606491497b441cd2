package com.dorrobex.act;

/** Hides OtherPhotoAct's bottom bar when its time is up. */
final class HideControlsRunnable implements Runnable {
	final OtherPhotoAct activity;

	HideControlsRunnable(OtherPhotoAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.hideControls();
	}
}
