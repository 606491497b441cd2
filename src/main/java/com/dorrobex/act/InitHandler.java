/*
 * Turns InitAct message codes into UI actions. 100 and 101 show and hide the loading view. 102,
 * 103 and 105 show dialogs for registration failure, network error and a flagged account. 104
 * enters the home screen. Messages are dropped once the activity is finishing, and unknown codes
 * go to Handler's default.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

final class InitHandler extends Handler {

    final InitAct activity;

    InitHandler(InitAct activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!this.activity.isFinishing()) {
            switch (msg.what) {
                case 100: {
                    InitAct.showLoading(this.activity, true);
                    break;
                }

                case 101: {
                    InitAct.showLoading(this.activity, false);
                    break;
                }

                case 102: {
                    this.activity.showMessageDialog("提示", "注册失败，请重试。", "确定");
                    break;
                }

                case 103: {
                    this.activity.showMessageDialog("提示", "网络连接错误，请稍后重试。", "确定");
                    break;
                }

                case 104: {
                    // InitResponseCallback posts 104 after storing the new uid and province, so
                    // the home screen starts with them in place.
                    InitAct.enterHome(this.activity);
                    break;
                }

                case 105: {
                    this.activity.showMessageDialog("提示", "您好，您的信息涉嫌违规行为！如有问题，请联系客服小妹。", "确定");
                    break;
                }

                default: {
                    super.handleMessage(msg);
                }
            }
        }
    }
    
}
