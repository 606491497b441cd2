/*
 * Key listener holding a ChatAct; only an Enter key-down calls sendMessage and consumes the event.
 */
package com.dorrobex.act;

import android.view.KeyEvent;
import android.view.View;

/** Enter in the chat input sends the message. */
final class MessageKeyListener implements View.OnKeyListener {
	final ChatAct activity;

	MessageKeyListener(ChatAct activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.sendMessage();
			return true;
		}
		// Enter's key-up and every other key return false and reach the view's default handling.
		return false;
	}
}
