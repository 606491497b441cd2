/*
 * Relays the result of an account-info save to AccountAct's handler as message codes. onStart
 * parses the response as a SetMyInfoResponse and branches on its state. onFinish always posts 101.
 */
package com.dorrobex.act;

import com.dorrobex.UserSession;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.dorrobex.request.SetMyInfoResponse;

final class AccountCallback implements RequestListener {

    final AccountAct activity;

    AccountCallback(AccountAct act) {
        this.activity = act;
    }

    @Override
    public final void onFinish(Request request) {
        this.activity.handler.sendEmptyMessage(101);
    }

    @Override
    public final void onStart(Request request) {
        SetMyInfoResponse resp = (SetMyInfoResponse) request.createResponse();
        switch (resp.getState()) {
            case 1: {
                this.activity.handler.sendEmptyMessage(102);
                break;
            }

            default: {
                // Any state other than 1 counts as accepted: the typed account name is copied into
                // the session user, which must be non-null here, and then 100 is posted.
                UserSession.user.userName = this.activity.accountInput.getText().toString();
                this.activity.handler.sendEmptyMessage(100);
                return;
            }
        }
    }

}
