/*
 * One-shot layout listener for GuidAct: on the first global layout it unregisters itself from the
 * container's tree observer, then sets the container background from GuidAct.loadGuideDrawable.
 */
package com.dorrobex.act;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.dorrobex.R;

final class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final GuidAct activity;
	
	GuideLayoutListener(GuidAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		// API 16 added removeOnGlobalLayoutListener; older versions only have
		// removeGlobalOnLayoutListener.
		if (Build.VERSION.SDK_INT >= 16) {
			activity.findViewById(R.id.container).getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			activity.findViewById(R.id.container).getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		activity.findViewById(R.id.container).setBackgroundDrawable(GuidAct.loadGuideDrawable(activity));
	}

}
