/*
 * Handles the registration response for InitAct. onStart hides loading, then branches on the
 * returned uid: -1 reports a failed registration and -2 an account flagged for violations. Any
 * other value becomes the session uid, and the province is saved to preferences before home is
 * entered. onFinish hides loading, then calls checkNetwork.
 */
package com.dorrobex.act;

import com.dorrobex.PrefSettings;
import com.dorrobex.UserSession;
import com.dorrobex.request.Request;
import com.dorrobex.request.RegisterResp;
import com.dorrobex.request.RequestListener;

final class InitResponseCallback implements RequestListener {

    final InitAct activity;

    InitResponseCallback(InitAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish(Request request) {
        // 101 is posted before checkNetwork, and InitHandler turns it into showLoading(activity,
        // false).
        this.activity.handler.sendEmptyMessage(101);
        InitAct.checkNetwork(this.activity);
    }

    @Override
    public final void onStart(Request request) {
        this.activity.handler.sendEmptyMessage(101);
        RegisterResp resp = (RegisterResp) request.createResponse();
        
        int uid = resp.getUid();
        if (-1 == uid) {
            this.activity.handler.sendEmptyMessage(102);
        } else if (-2 == uid) {
            this.activity.handler.sendEmptyMessage(105);
        } else {
            UserSession.uid = resp.getUid();
            // The cached user is cleared so that no profile from an earlier uid stays attached to
            // the new one.
            UserSession.user = null;
            PrefSettings.getInstance().fProvince = resp.getProvince();
            PrefSettings.getInstance().saveUserInfo();
            this.activity.handler.sendEmptyMessage(104);
        }
    }

}
