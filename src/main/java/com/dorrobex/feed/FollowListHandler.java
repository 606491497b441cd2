/*
 * Applies follow-list request results to FollowListFragment. MSG_FOLLOWS swaps in a new adapter
 * over the received list, and MSG_ERROR shows a toast; both end the refresh indicator.
 */
package com.dorrobex.feed;

import android.os.Handler;
import android.os.Message;

import com.dorrobex.entity.BriefEntity;

import java.util.List;

final class FollowListHandler extends Handler {
	final FollowListFragment owner;
	static final int MSG_ERROR = 100;
	static final int MSG_FOLLOWS = 101;

	FollowListHandler(final FollowListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the host has finished are dropped, so no view of a closed
		// screen is touched.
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
			owner.adapter = new FollowListAdapter(owner, owner.getHostActivity(),
					result);
			owner.refreshView.setAdapter(owner.adapter);
			owner.refreshView.onRefreshComplete();
			break;
		}
		default: {
			super.handleMessage(msg);
			break;
		}
		}
	}
}
