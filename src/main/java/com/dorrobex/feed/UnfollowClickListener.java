/*
 * Holds the uid bound to one row and asks for confirmation on a click. Only the positive button
 * hands off to UnfollowDialogListener; the negative one just closes the dialog.
 */
package com.dorrobex.feed;

import android.app.AlertDialog;
import android.view.View;

final class UnfollowClickListener implements View.OnClickListener {
	final FollowedListAdapter adapter;
	final int uid;

	UnfollowClickListener(final FollowedListAdapter adapter, final int uid) {
		this.adapter = adapter;
		this.uid = uid;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(adapter.owner.getHostActivity())
				.setMessage("")
				.setPositiveButton("确定", new UnfollowDialogListener(this))
				.setNegativeButton("取消", null).show();
	}
}
