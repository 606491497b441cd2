/*
 * Maps a monologue-save response to FeelingHandler codes. State 1 posts 101 (the 12-hour limit), 2
 * posts 104 (contact details refused), and any other state posts 103, which closes the screen.
 * onFinish posts 102, the network-error dialog.
 */
package com.dorrobex.act;

import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.dorrobex.request.SetFeelingResp;

final class FeelingSubmitCallback implements RequestListener {

    final MyFeelingAct activity;

    FeelingSubmitCallback(MyFeelingAct act) {
        this.activity = act;
    }

    @Override
    public final void onFinish(Request request) {
        this.activity.handler.sendEmptyMessage(102);
    }

    @Override
    public final void onStart(Request request) {
        SetFeelingResp resp = (SetFeelingResp) request.createResponse();
        switch (resp.getState()) {
            case 1: {
                this.activity.handler.sendEmptyMessage(101);
                break;
            }

            case 2: {
                this.activity.handler.sendEmptyMessage(104);
                break;
            }

            default: {
                this.activity.handler.sendEmptyMessage(103);
                break;
            }
        }
    }

}
