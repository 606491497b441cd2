package com.dorrobex.act;

import com.common.util.FollowCacheListener;
import com.common.util.FollowCache;

final class FollowChangeListener implements FollowCacheListener {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	FollowChangeListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFollowsChanged() {
		// The follows are stored before 106 is sent, so handling 106 sees the new list.
		activity.follows = FollowCache.getFollows();
		activity.handler.sendEmptyMessage(106);
	}
	
}
