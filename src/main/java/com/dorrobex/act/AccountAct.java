/*
 * Account screen for the current user: it shows the uid and whether a username exists, lets a user
 * without one set a username and password, opens the login screen to switch users, and opens the
 * password change screen. refreshAccountInfo picks the visible controls from UserSession.user, and
 * createAccount sends the new credentials with SetMyInfoRequest, whose result goes to
 * AccountCallback.
 */
package com.dorrobex.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.entity.UserInfo;
import com.dorrobex.request.SetMyInfoRequest;
import com.common.util.CommonUtils;

import java.security.NoSuchAlgorithmException;

public class AccountAct extends BaseAct {
	EditText accountInput;
	private EditText passwordInput;
	private TextView uidText; 
	private Button changePwdButton;
	private TextView statusText;
	private LinearLayout passwordLayout;
	private SetMyInfoRequest accountRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		
		// Assigned to the inherited field so BaseAct.onDestroy can clear its pending messages.
		handler = new AccountHandler(this);
	
		uidText = (TextView) findViewById(R.id.uid);
		statusText = (TextView) findViewById(R.id.account_status);
		passwordLayout = (LinearLayout) findViewById(R.id.password_container);
		accountInput = (EditText) findViewById(R.id.account_name);
		passwordInput = (EditText) findViewById(R.id.account_password);
		changePwdButton = (Button) findViewById(R.id.change_password);
		
		View btnNavBack = findViewById(R.id.nav_back);
		if (btnNavBack != null) {
			btnNavBack.setOnClickListener(this);
		}
		
		View btnSubmit = findViewById(R.id.btn_submit);
		if (btnSubmit != null) {
			btnSubmit.setOnClickListener(this);
		}
		
		View btnSwitch = findViewById(R.id.user_switch);
		if (btnSwitch != null) {
			btnSwitch.setOnClickListener(this);
		}
		
		View btnChangePassword = findViewById(R.id.change_password);
		if (btnChangePassword != null) {
			btnChangePassword.setOnClickListener(this);
		}
		
		passwordInput.setOnKeyListener(new AccountKeyListener(this));
		// Runs after all views are found, since refreshAccountInfo uses them.
		refreshAccountInfo();
	}
	
	final void refreshAccountInfo() {
		// With no loaded user nothing changes and the layout's defaults remain.
		if (UserSession.user != null) {
			uidText.setText("ID:" + UserSession.uid);
			// A non-empty userName means credentials already exist: the entry fields are hidden
			// and a password change is offered instead.
			if (!TextUtils.isEmpty(UserSession.user.userName)) {
				passwordLayout.setVisibility(View.GONE);
				changePwdButton.setVisibility(View.VISIBLE);
				statusText.setText("账号：" + UserSession.user.userName);
			}
			else {
				passwordLayout.setVisibility(View.VISIBLE);
				changePwdButton.setVisibility(View.GONE);
				statusText.setText("未创建账号密码");
			}
		}
	}
	
	final void createAccount() {
		// Both fields are checked after trimming, so input of only spaces is rejected; the same
		// trimmed values are sent.
		if (TextUtils.isEmpty(accountInput.getText().toString().trim()) || TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
			this.showToast("帐号或密码不能为空");
			return;
		}
		
		// Without a loaded user there is no sex to copy, so message 101 goes to the handler
		// instead.
		if (UserSession.user == null) {
			this.handler.sendEmptyMessage(101);
			return;
		}
		
		// A fresh UserInfo carries only the name and hashed password; sex is copied from the
		// current user.
		UserInfo user  = UserInfo.newInstance(UserSession.user.sex);
		user.userName = accountInput.getText().toString().trim();
		user.password = passwordInput.getText().toString().trim();

		try {
			// The password is replaced by its MD5 hash before sending; if MD5 is unavailable the
			// handler gets 101 and no request goes out.
			user.password = CommonUtils.md5(user.password);
		}
		catch (NoSuchAlgorithmException e) {
			this.handler.sendEmptyMessage(101);
			return;
		}
		
		this.accountRequest = new SetMyInfoRequest(this);
		this.accountRequest.info = user;
		this.accountRequest.setListener(new AccountCallback(this));
		this.accountRequest.send();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 1000 is the request code used when opening LoginAct; a successful login opens HomeAct
		// and closes this screen.
		case 1000:
			if (resultCode == RESULT_OK) {
				Intent inhome = new Intent(this, HomeAct.class);
				this.startActivity(inhome);
				this.finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		switch (id) {
		case R.id.btn_submit:
			this.createAccount();
			break;
		case R.id.user_switch:
			Intent iswitch = new Intent(this, LoginAct.class);
			this.startActivityForResult(iswitch, 1000);
			break;
		case R.id.change_password:
			Intent iupdpwd = new Intent(this, UpdatePwdAct.class);
			this.startActivity(iupdpwd);
			break;
		default:
			super.onClick(view);
		}
	}
}
