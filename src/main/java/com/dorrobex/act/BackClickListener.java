package com.dorrobex.act;

import android.view.View;

/** The chat title's profile button and a received avatar: back to the profile the chat came from, else open it (ChatHandler 101). */
final class BackClickListener implements View.OnClickListener {
	final ChatAct activity;

	BackClickListener(ChatAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.fromOtherInfo) {
			activity.finish();
		} else {
			activity.handler.sendEmptyMessage(101);
		}
	}
}
