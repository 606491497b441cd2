package com.dorrobex.act;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A single tap on OtherPhotoAct shows or hides the bottom bar. */
final class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {
	final OtherPhotoAct activity;

	PhotoGestureListener(OtherPhotoAct activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		OtherPhotoAct.toggleControls(activity);
		return true;
	}
}
