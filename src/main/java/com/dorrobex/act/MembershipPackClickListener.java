/*
 * Dialog button listener that logs the "messReceiveNumMessPack" analytics event and opens
 * MembershipSelectAct from the chat activity held by the ContactClickListener's adapter; the
 * pressed button index is not checked.
 */
package com.dorrobex.act;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

final class MembershipPackClickListener implements DialogInterface.OnClickListener {
	
	final ContactClickListener listener;
	
	MembershipPackClickListener(ContactClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(listener.adapter.getContext(), "messReceiveNumMessPack");
		Intent intent = new Intent(listener.adapter.chatAct, MembershipSelectAct.class);
		listener.adapter.chatAct.startActivity(intent);
	}

}
