package com.dorrobex.feed;

import android.app.AlertDialog;
import android.view.View;

final class UnfollowClickListener implements View.OnClickListener {
	final FollowedListAdapter adapter;
	final int position;

	UnfollowClickListener(final FollowedListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(adapter.owner.getHostActivity())
				.setMessage("")
				.setPositiveButton("确定", new UnfollowDialogListener(this))
				.setNegativeButton("取消", null).show();
	}
}
