/*
 * Login form that MD5-hashes the password and sends it with the account through a LoginReq.
 * Results and input errors are reported as numbered messages on a LoginHandler, and the login
 * button calls login().
 */
package com.dorrobex.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorrobex.R;
import com.dorrobex.request.LoginReq;
import com.common.util.CommonUtils;

import java.security.NoSuchAlgorithmException;

public class LoginAct extends BaseAct {

    private EditText accountInput;
    private EditText passwordInput;

    private LoginReq loginTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        handler = new LoginHandler(this);
        accountInput = (EditText) findViewById(R.id.account);
        passwordInput = (EditText) findViewById(R.id.password);
        View clickTarget = findViewById(R.id.nav_back);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
        clickTarget = findViewById(R.id.login_btn);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
        passwordInput.setOnKeyListener(new LoginKeyListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_btn:
            login();
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * A new LoginReq replaces and cancels the previous one even when validation then stops the
     * send.
     */
    final void login() {
        if (loginTask != null) {
            loginTask.cancel();
        }
        loginTask = new LoginReq(this);
        String pwd = null;
        String userNum = accountInput.getText().toString();
        String userPwd = passwordInput.getText().toString();
        try {
            // Hashing happens before the empty-field check, so a missing MD5 algorithm reports 102
            // even when the fields are empty.
            pwd = CommonUtils.md5(userPwd);
        } catch (NoSuchAlgorithmException e) {
            handler.sendEmptyMessage(102);
            return;
        }
        // An empty account or password sends message 100, and no request goes out.
        if (TextUtils.isEmpty(userNum) || TextUtils.isEmpty(userPwd)) {
            handler.sendEmptyMessage(100);
        } else {
            loginTask.setCredentials(userNum, pwd);
            loginTask.setListener(new LoginCallback(this));
            loginTask.send();
        }
    }
}
