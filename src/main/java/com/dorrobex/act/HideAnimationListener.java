/*
 * Animation listener for OtherPhotoAct: when the animation ends it sets bottomBar to GONE, so the
 * hidden bar no longer takes layout space; start and repeat are ignored.
 */
package com.dorrobex.act;

import android.view.View;
import android.view.animation.Animation;

/** Takes OtherPhotoAct's bottom bar away once its hide animation has run. */
final class HideAnimationListener implements Animation.AnimationListener {
	final OtherPhotoAct activity;

	HideAnimationListener(OtherPhotoAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.bottomBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
