/*
 * Maps the state of a profile-save response to MyDetailAct handler codes. State 2 posts 103 and
 * state 3 posts 101, and each shows a dialog. Every other state posts 102, which DetailHandler
 * treats as a saved profile. onFinish posts 104, the save-failed toast.
 */
package com.dorrobex.act;

import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.dorrobex.request.SetMyInfoResponse;

final class DetailCallback implements RequestListener {

    final MyDetailAct activity;

    DetailCallback(MyDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish(Request request) {
        this.activity.handler.sendEmptyMessage(104);
    }

    @Override
    public final void onStart(Request request) {
        int resultCode;
        
        SetMyInfoResponse resp = (SetMyInfoResponse) request.createResponse();
        resultCode = resp.getState();
        switch (resultCode) {
            case 2: { // 昵称重复
                this.activity.handler.sendEmptyMessage(103);
                break;
            }

            case 3: { // 昵称包含联系方式
                this.activity.handler.sendEmptyMessage(101);
                break;
            }
            
            default: {
                this.activity.handler.sendEmptyMessage(102);
                return;
            }
        }
    }

}
