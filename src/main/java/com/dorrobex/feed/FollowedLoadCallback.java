/*
 * Receives the unfollow request's outcome and turns it into FollowedListHandler messages. A
 * response state of 1 counts as failure. Any other state reloads FollowCache and reports success,
 * and the onFinish path reports failure.
 */
package com.dorrobex.feed;

import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.common.util.FollowCache;

final class FollowedLoadCallback implements RequestListener {
	final FollowedListFragment owner;

	FollowedLoadCallback(final FollowedListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onStart(Request request) {
		if (request.createResponse().getState() == 1) {
			owner.handler.sendEmptyMessage(FollowedListHandler.MSG_FOLLOW_FAIL);
		} else {
			FollowCache.reload();
			owner.handler.sendEmptyMessage(FollowedListHandler.MSG_FOLLOW_SUCC);
		}
	}

	@Override
	public void onFinish(Request request) {
		owner.handler.sendEmptyMessage(FollowedListHandler.MSG_FOLLOW_FAIL);
	}
}
