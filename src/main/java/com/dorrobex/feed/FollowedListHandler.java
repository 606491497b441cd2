/*
 * Applies results for FollowedListFragment: list loads and errors work as in FollowListHandler,
 * plus the two unfollow outcomes. MSG_FOLLOW_FAIL only shows a toast and leaves the refresh
 * indicator alone. MSG_FOLLOW_SUCC sets the list refreshing so that it reloads.
 */
package com.dorrobex.feed;

import android.os.Handler;
import android.os.Message;

import com.dorrobex.entity.BriefEntity;

import java.util.List;

final class FollowedListHandler extends Handler {
	final FollowedListFragment owner;
	static final int MSG_ERROR = 100;
	static final int MSG_FOLLOWS = 101;
	static final int MSG_FOLLOW_FAIL = 102;
	static final int MSG_FOLLOW_SUCC = 103;

	FollowedListHandler(final FollowedListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the host has finished are dropped.
		if (owner.isHostFinished()) {
			return;
		}
		switch (msg.what) {
		case MSG_ERROR: {
			owner.showToast("");
			owner.refreshView.onRefreshComplete();
			break;
		}
		case MSG_FOLLOWS: {
			List<BriefEntity> result = (List<BriefEntity>) msg.obj;
			owner.adapter = new FollowedListAdapter(owner,
					owner.getHostActivity(), result);
			owner.refreshView.setAdapter(owner.adapter);
			owner.refreshView.onRefreshComplete();
			break;
		}
		case MSG_FOLLOW_FAIL: {
			owner.showToast("");
			break;
		}
		case MSG_FOLLOW_SUCC: {
			owner.refreshView.setRefreshing();
			break;
		}
		default: {
			super.handleMessage(msg);
			break;
		}
		}
	}
}
