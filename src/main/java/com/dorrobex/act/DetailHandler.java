/*
 * Runs MyDetailAct UI updates on the handler's thread for codes posted by DetailCallback and the
 * activity. Messages that arrive after the activity has begun finishing are dropped, and unknown
 * codes do nothing.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

import com.dorrobex.AichengApp;

final class DetailHandler extends Handler {

    final MyDetailAct activity;

    DetailHandler(MyDetailAct act) {
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!this.activity.isFinishing()) {
            switch (msg.what) {
                case 100: {
                    int pos = msg.arg1;
                    // arg1 carries the spinner position, and invalidate asks for a redraw after
                    // the selection is applied.
                    this.activity.spinner.setSelection(pos);
                    this.activity.spinner.invalidate();
                    break;
                }

                case 101: {
                    this.activity.showMessageDialog("提示", "昵称不能包含联系方式", "确定");
                    break;
                }

                case 102: {
                    this.activity.showToast("保存成功");
                    ((AichengApp) this.activity.getApplicationContext()).reload();
                    this.activity.finish();
                    break;
                }

                case 103: {
                    this.activity.showMessageDialog("提示", "昵称已经被注册，请换一个", "确定");
                    break;
                }

                case 104: {
                    this.activity.showToast("保存失败，请重试");
                    break;
                }

                // Codes 105 and 106 are input checks: a missing nickname, and an age outside 18 to
                // 70.
                case 105: {
                    this.activity.showToast("请填写昵称");
                    break;
                }

                case 106: {
                    this.activity.showToast("年龄范围从18岁到70岁");
                    break;
                }
            }
        }
    }
    
}
