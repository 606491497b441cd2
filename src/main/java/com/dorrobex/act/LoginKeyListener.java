/*
 * Starts a login when Enter is pressed in a LoginAct field. Only the key-down event triggers it,
 * so one press logs in once, and other keys pass through.
 */
package com.dorrobex.act;

import android.view.KeyEvent;
import android.view.View;

final class LoginKeyListener implements View.OnKeyListener {

    final LoginAct activity;

    LoginKeyListener(LoginAct act) {
        this.activity = act;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.activity.login();
            return true;
        }
        return false;
    }

}
