/*
 * Reacts to the dorrobex.action.REFRESH_FOLLOW_COUNT broadcast by putting the owning
 * FollowListFragment's list into its refreshing state.
 */
package com.dorrobex.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FollowCountReceiver extends BroadcastReceiver {
	final FollowListFragment owner;

	FollowCountReceiver(FollowListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action delivered here is ignored.
		if ("dorrobex.action.REFRESH_FOLLOW_COUNT".equals(intent.getAction())) {
			owner.refreshView.setRefreshing();
		}
	}
}
