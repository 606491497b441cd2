/*
 * Dialog button listener that only logs the "messReceiveNumMessSingle" analytics event with the
 * context of the ContactClickListener's adapter; it starts no activity.
 */
package com.dorrobex.act;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class SingleMessageClickListener implements DialogInterface.OnClickListener {
	
	final ContactClickListener listener;
	
	SingleMessageClickListener(ContactClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(listener.adapter.getContext(), "messReceiveNumMessSingle");

	}

}
