package com.dorrobex.act;

import com.common.util.GuideCallback;
import com.common.util.GuideManager;

final class OtherInfoLoadedListener implements GuideCallback {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	OtherInfoLoadedListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onGuideChanged() {
		// The guides are stored before 106 is sent, so handling 106 sees the new list.
		activity.guides = GuideManager.getGuides();
		activity.handler.sendEmptyMessage(106);
	}
	
}
