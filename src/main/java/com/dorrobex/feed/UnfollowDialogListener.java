/*
 * On confirmation, sends an unfollow request for the captured uid through the fragment's single
 * unfollowRequest slot, with FollowedLoadCallback receiving the result.
 */
package com.dorrobex.feed;

import android.content.DialogInterface;

import com.dorrobex.request.SetFollowReq;

final class UnfollowDialogListener implements DialogInterface.OnClickListener {
	final UnfollowClickListener clickListener;

	UnfollowDialogListener(final UnfollowClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消关注
		FollowedListFragment fragment = clickListener.adapter.owner;
		int uid = clickListener.uid;
		// An unfollow still held from an earlier confirmation is cancelled before the new one
		// replaces it.
		if (fragment.unfollowRequest != null) {
			fragment.unfollowRequest.cancel();
		}
		fragment.unfollowRequest = new SetFollowReq(fragment.getHostActivity());
		fragment.unfollowRequest.setFollow(uid, 2);
		fragment.unfollowRequest.setListener(new FollowedLoadCallback(fragment));
		fragment.unfollowRequest.send();
	}
}
