package com.dorrobex.act;

import android.view.KeyEvent;
import android.view.View;

/** Enter on the confirm field submits the new password, once per key-down. */
final class ConfirmPwdKeyListener implements View.OnKeyListener {

	final UpdatePwdAct activity;

	ConfirmPwdKeyListener(UpdatePwdAct act) {
		this.activity = act;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.activity.submitPassword();
			return true;
		}
		return false;
	}
}
