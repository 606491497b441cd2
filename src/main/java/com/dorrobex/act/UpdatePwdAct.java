/*
 * Screen for changing the password. The save button runs submitPassword, which checks both inputs,
 * takes UserInfo.copy of the session user, sets its password to the MD5 of the new one and sends a
 * SetMyInfoRequest whose result goes to UpdatePwdListener. Input problems show a toast; a missing
 * session user or a missing MD5 algorithm sends message 101 to the UpdatePwdHandler made in
 * onCreate.
 */
package com.dorrobex.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.entity.UserInfo;
import com.dorrobex.request.SetMyInfoRequest;
import com.common.util.CommonUtils;

import java.security.NoSuchAlgorithmException;

public class UpdatePwdAct extends BaseAct  {

	EditText newPwdInput;
	private EditText confirmPwdInput;
	private SetMyInfoRequest updateTask;

	final void submitPassword() {
		// Both fields are trimmed first, so input of only spaces counts as empty and surrounding
		// spaces never reach the hash.
		String newPwd = newPwdInput.getText().toString().trim();
		String confirmPwd = confirmPwdInput.getText().toString().trim();
		if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
			showToast("新密码不能为空");
			return;
		}
		
		if (!newPwd.equals(confirmPwd)) {
			showToast("两次输入的密码不一致，请检查");
			return;
		} else {
			if (UserSession.user == null) {
				handler.sendEmptyMessage(101);
				return;
			} else {
				UserInfo info = UserInfo.copy(UserSession.user);
				info.password = newPwd;
				try {
					// The plain text is replaced by its hash before sending; on
					// NoSuchAlgorithmException nothing is sent.
					info.password = CommonUtils.md5(info.password);
				} catch (NoSuchAlgorithmException e1) {
					handler.sendEmptyMessage(101);
					return;
				}
				updateTask = new SetMyInfoRequest(this);
				updateTask.info = info;
				updateTask.setListener(new UpdatePwdListener(this));
				updateTask.send();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.h_save:
			submitPassword();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		View v = findViewById(R.id.nav_back);
		if (v != null) {
			v.setOnClickListener(this);
		}
		v = findViewById(R.id.h_save);
		if (v != null) {
			v.setOnClickListener(this);
		}
		newPwdInput = (EditText) findViewById(R.id.new_pwd);
		confirmPwdInput = (EditText) findViewById(R.id.confirm_pwd);
		// The confirm field gets a key listener, ConfirmPwdKeyListener, alongside the save button.
		confirmPwdInput.setOnKeyListener(new ConfirmPwdKeyListener(this));
		// submitPassword sends to handler, so it must be set before any save click reaches this
		// activity.
		handler = new UpdatePwdHandler(this);
	}
	
}
