/*
 * Drives MyFeelingAct's monologue screen from messages posted by FeelingLoadCallback,
 * FeelingSubmitCallback and the activity. Code 100 fills the text box with the loaded monologue
 * and locks or unlocks editing. Codes 101, 102 and 104 show save-failure dialogs, and 103 closes
 * the screen. Code 105 asks for confirmation, after which FeelingDialogListener calls
 * submitFeeling. Messages are ignored once the activity is finishing.
 */
package com.dorrobex.act;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class FeelingHandler extends Handler {

    final MyFeelingAct activity;

    FeelingHandler(MyFeelingAct act) {
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!this.activity.isFinishing()) {
            switch (msg.what) {
                case 100: {
                    // String.valueOf turns a null monologue into the text "null".
                    this.activity.feelingInput.setText(String.valueOf(msg.obj));
                    // The cursor goes to the trimmed length, which never exceeds the full length,
                    // so setSelection stays in range.
                    this.activity.feelingInput.setSelection(
                        this.activity.feelingInput.getText().toString().trim().length());
                    // arg1 is the response state set by FeelingLoadCallback: state 2 disables both
                    // the input and the submit button, and any other state enables them.
                    if (msg.arg1 == 2) {
                        this.activity.feelingInput.setEnabled(false);
                        this.activity.submitButton.setEnabled(false);
                    } else {
                        this.activity.feelingInput.setEnabled(true);
                        this.activity.submitButton.setEnabled(true);
                    }
                    break;
                }

                case 101: {
                    // The text states that the monologue may only be changed once every 12 hours.
                    this.activity.showDialogWithFlag("保存失败",
                                                     "独白每12小时只能修改一次。",
                                                     "确定", true);
                    break;
                }

                case 102: {
                    this.activity.showDialogWithFlag("保存失败",
                                                     "请检查网络，稍后再试",
                                                     "确定",
                                                     true);
                    break;
                }

                case 103: {
                    this.activity.finish();
                    break;
                }

                case 104: {
                    this.activity.showMessageDialog("保存失败",
                                                    "为了安全，请不要泄漏你的银行卡号、网址、手机号码、QQ号码等信息",
                                                    "确定");
                    break;
                }

                case 105: {
                    // Any open dialog is dismissed first, so activity.dialog holds only the new
                    // confirmation dialog.
                    this.activity.dismissDialog();
                    this.activity.dialog = new AlertDialog.Builder(this.activity)
                        .setTitle("保存心情独白?")
                        .setMessage("独白每12小时可以修改1次,请您认真填写")
                        .setPositiveButton("保存", new FeelingDialogListener(this))
                        .setNegativeButton("再想想", null)
                        .show();
                    break;
                }

                default: {
                    super.handleMessage(msg);
                }
            }
        }
    }
    
}
