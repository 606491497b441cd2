/*
 * Shows LoginAct's login outcomes from handler messages: 100 for an empty account or password, 101
 * for success, and 102 for wrong credentials. Messages are ignored once the activity is finishing.
 */
package com.dorrobex.act;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {

    final LoginAct activity;

    LoginHandler(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!this.activity.isFinishing()) {
            switch (msg.what) {
                case 100: { // 帐号或密码为空
                    this.activity.showToast("帐号或密码不能为空。");
                    break;
                }

                case 101: { // 登录成功
                    this.activity.showToast("登录成功");
                    // RESULT_OK tells the activity that started the login that it succeeded,
                    // before this screen closes.
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.finish();                    
                    break;
                }

                case 102: { // 帐号或密码不正确
                    this.activity.showToast("登录失败，帐号或密码不正确。");
                    break;
                }

                default: {
                    super.handleMessage(msg);
                }
            }
        }
    }
    
}
