/*
 * Completes a login for LoginAct. onStart stores the returned uid, clears the cached user and
 * stamps the init, login and check times, each from its own clock call. It then saves preferences
 * and posts 101, which closes the screen with RESULT_OK. onFinish posts 102, the wrong-credentials
 * toast.
 */
package com.dorrobex.act;

import com.dorrobex.PrefSettings;
import com.dorrobex.UserSession;
import com.dorrobex.request.LoginResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class LoginCallback implements RequestListener {

    final LoginAct activity;

    LoginCallback(LoginAct act) {
        this.activity = act;
    }

    @Override
    public final void onFinish(Request request) {
        this.activity.handler.sendEmptyMessage(102);
    }

    @Override
    public final void onStart(Request request) {
        LoginResp resp = (LoginResp) request.createResponse();
        UserSession.uid = resp.getUid();
        UserSession.user = null;
        PrefSettings.getInstance().initTime = System.currentTimeMillis();
        PrefSettings.getInstance().loginTime = System.currentTimeMillis();
        PrefSettings.getInstance().checkTime = System.currentTimeMillis();
        // The times are set before saveUserInfo so that the saved preferences include them.
        PrefSettings.getInstance().saveUserInfo();
        this.activity.handler.sendEmptyMessage(101);
    }

}
