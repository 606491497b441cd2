/*
 * Passes a loaded monologue to MyFeelingAct's handler as message 100, with the text in obj and the
 * response state in arg1. FeelingHandler uses the state to lock or unlock editing. onFinish does
 * nothing.
 */
package com.dorrobex.act;

import android.os.Message;

import com.dorrobex.request.GetFeelingResponse;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class FeelingLoadCallback implements RequestListener {

    final MyFeelingAct activity;

    FeelingLoadCallback(MyFeelingAct act) {
        this.activity = act;
    }

    @Override
    public final void onFinish(Request request) {
    }

    @Override
    public final void onStart(Request request) {
        GetFeelingResponse resp = (GetFeelingResponse) request.createResponse();
        Message msg = this.activity.handler.obtainMessage(100, resp.getFeeling());
        msg.arg1 = resp.getStateValue();
        this.activity.handler.sendMessage(msg);
    }

}
