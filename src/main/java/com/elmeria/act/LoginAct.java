package com.elmeria.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.security.NoSuchAlgorithmException;

import com.elmeria.R;
import com.elmeria.task.LoginTask;
import com.elmeria.util.HashUtil;

public class LoginAct extends BaseAct {
	private EditText usernameInput;
	private EditText passwordInput;
	private LoginTask loginTask;

	/**
	 * If the digest algorithm is missing, message 102 is sent and no task runs. An empty name or
	 * password sends 100 instead.
	 */
	final void attemptLogin() {
		if (loginTask != null) {
			loginTask.cancel();
		}

		// The new task is created before validation, so the previous task is cancelled even when
		// the input is rejected.
		loginTask = new LoginTask(this);

		String uname = usernameInput.getText().toString();
		String passwd = passwordInput.getText().toString();

		try {
			// The password is replaced by its digest before it reaches LoginTask; the emptiness
			// check reads the field as typed.
			passwd = HashUtil.digest(passwd);
		} catch (NoSuchAlgorithmException e) {
			handler.sendEmptyMessage(102);
			return;
		}

		if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(passwordInput.getText())) {
			handler.sendEmptyMessage(100);
		} else {
			loginTask.setCredentials(uname, passwd);
			loginTask.setListener(new LoginResultListener(this));
			loginTask.execute();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elmeria.act.BaseAct#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 2131230743:
			attemptLogin();
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elmeria.act.BaseAct#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.act_login);

		handler = new LoginHandler(this);

		usernameInput = (EditText) findViewById(R.id.edit_login_username);
		passwordInput = (EditText) findViewById(R.id.edit_login_password);

		View view = findViewById(2131230735);
		if (view != null) {
			view.setOnClickListener(this);
		}

		view = findViewById(2131230743);
		if (view != null) {
			view.setOnClickListener(this);
		}

		passwordInput.setOnKeyListener(new PasswordKeyListener(this));
	}
}
