package com.dorrobex.act;

import android.view.KeyEvent;
import android.view.View;

/** Enter on the password field submits the new account, once per key-down. */
final class AccountKeyListener implements View.OnKeyListener {

	final AccountAct activity;

	AccountKeyListener(AccountAct act) {
		this.activity = act;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.activity.createAccount();
			return true;
		}
		return false;
	}
}
