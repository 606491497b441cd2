/*
 * First-run screen where the user picks a gender or goes to login. Picking male or female requires
 * the agreement box to be ticked and a confirm dialog to be accepted before registration. The
 * login button opens LoginAct for a result instead. Progress and outcomes run through numbered
 * messages on an InitHandler, and the static helpers take the activity explicitly. Because back is
 * ignored, the screen is left only through registration or login.
 */
package com.dorrobex.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrobex.AichengApp;
import com.dorrobex.NetReceiver;
import com.dorrobex.PrefSettings;
import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.request.RegisterReq;

public class InitAct extends BaseAct {

    TextView maleButton;
    TextView femaleButton;
    Button loginButton;
    ProgressBar progressBar;
    private CheckBox agreeCheckBox;

    private Dialog confirmDialog;
    private int dialogGender;
    RegisterReq registerTask;

    /**
     * Chooses message 102 or 103 from NetReceiver.connected alone.
     */
    static void checkNetwork(InitAct act) {
        if (NetReceiver.connected) {
            act.handler.sendEmptyMessage(102);
        } else {
            act.handler.sendEmptyMessage(103);
        }
    }

    /**
     * Gender comes from the confirm dialog: 1 for male, 0 for female. The gender buttons are
     * disabled and any earlier request is cancelled before the new one goes out. Message 100 is
     * queued before send().
     */
    static void register(InitAct act, int gender) {
        act.maleButton.setEnabled(false);
        act.femaleButton.setEnabled(false);
        if (act.registerTask != null) {
            act.registerTask.cancel();
        }
        act.registerTask = new RegisterReq(act);
        act.registerTask.setProfile(gender, null);
        act.registerTask.setListener(new InitResponseCallback(act));
        act.handler.sendEmptyMessage(100);
        act.registerTask.send();
    }

    /**
     * The check is on progressBar only, and all three buttons flip together, so loading=true
     * disables every button.
     */
    static void showLoading(InitAct act, boolean loading) {
        if (act.progressBar != null) {
            act.maleButton.setEnabled(!loading);
            act.femaleButton.setEnabled(!loading);
            act.loginButton.setEnabled(!loading);
            act.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    static void enterHome(InitAct act) {
        act.dismissDialog();
        act.finish();
        act.startActivity(new Intent(act, HomeAct.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init_layout);
        ((AichengApp) getApplicationContext()).init();
        // Created after setContentView and before the listeners, because the static helpers post
        // to it.
        handler = new InitHandler(this);
        maleButton = (TextView) findViewById(R.id.male_btn);
        femaleButton = (TextView) findViewById(R.id.female_btn);
        loginButton = (Button) findViewById(R.id.login_btn);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_check);
        View clickTarget = findViewById(R.id.male_btn);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
        clickTarget = findViewById(R.id.female_btn);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
        clickTarget = findViewById(R.id.login_btn);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
        clickTarget = findViewById(R.id.exception_txt);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // back key is ignored on this screen
    }

    @Override
    protected void onDestroy() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PrefSettings.getInstance().saveUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1001:// login
            if (resultCode == Activity.RESULT_OK
                    && UserSession.uid > 10289842) {
                handler.sendEmptyMessage(104);
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The dialog is reused for repeated taps on the same gender and rebuilt when the gender
     * changes, because both its text and its confirm listener carry the gender. For example, male,
     * then 重选, then female builds a new dialog for gender 0. The negative button has no listener,
     * so it only closes the dialog.
     */
    private void showGenderDialog(final int gender) {
        if (confirmDialog == null || dialogGender != gender) {
            dialogGender = gender;
            StringBuilder builder = new StringBuilder("您选的性别是");
            builder = builder.append(gender == 1 ? "男" : "女").append("用户\r\n").append("您只能与");
            builder = builder.append(gender == 1 ? "女" : "男").append("用户联系\r\n")
                    .append("您已阅读并同意《用户服务协议》");
            confirmDialog = new AlertDialog.Builder(this)
                    .setTitle("重要信息")
                    .setMessage(builder.toString())
                    .setPositiveButton("确定", new GenderConfirmListener(this, gender))
                    .setNegativeButton("重选", null).create();
        }
        // The dialog is not shown again while already visible or after the activity has started
        // finishing.
        if (!confirmDialog.isShowing() && !isFinishing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.exception_txt:
            startActivity(new Intent(this, ExceptionAct.class));
            break;
        case R.id.male_btn:
            // Both gender buttons are gated on the agreement box; if it is unticked, only a notice
            // is shown.
            if (agreeCheckBox.isChecked()) {
                showGenderDialog(1);
            } else {
                showMessageDialog("重要信息", "您没有同意《用户服务协议》，无法使用我们提供的服务。",
                        "知道了");
            }
            break;
        case R.id.female_btn:
            if (agreeCheckBox.isChecked()) {
                showGenderDialog(0);
            } else {
                showMessageDialog("重要信息", "您没有同意《用户服务协议》，无法使用我们提供的服务。",
                        "知道了");
            }
            break;
        case R.id.login_btn:
            startActivityForResult(new Intent(this, LoginAct.class), 1001);
            break;
        default:
            super.onClick(v);
            break;
        }
    }
}
