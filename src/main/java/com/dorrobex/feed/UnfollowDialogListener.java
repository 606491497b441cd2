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
		FollowedListFragment f = clickListener.adapter.owner;
		int position = clickListener.position;
		if (f.pageLoader != null) {
			f.pageLoader.cancel();
		}
		f.pageLoader = new SetFollowReq(f.getHostActivity());
		f.pageLoader.setFollow(position, 2);
		f.pageLoader.setListener(new FollowedLoadCallback(f));
		f.pageLoader.send();
	}
}
