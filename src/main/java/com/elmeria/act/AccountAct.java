/*
 * Shows the signed-in user's id and account status, and lets a user without an account name create
 * one with a password. onCreate wires the views and calls updateAccountInfo, which reads
 * AppState.user to choose between the password form and the change-password button. submit hashes
 * the password and hands an AccountEntity to an AccountUpdateTask that reports to
 * AccountSubmitListener. The login button opens LoginAct for request code 1000, and a successful
 * return from it clears back to HomeAct.
 */
package com.elmeria.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeria.AppState;
import com.elmeria.R;
import com.elmeria.entity.AccountEntity;
import com.elmeria.task.AccountUpdateTask;
import com.elmeria.util.HashUtil;

import java.security.NoSuchAlgorithmException;

public class AccountAct extends BaseAct {
	EditText accountInput;
	private TextView idText;
	private TextView statusText;
	private EditText passwordInput;
	private LinearLayout passwordLayout;
	private AccountUpdateTask submitTask;
	private Button updatePwdButton;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1000 matches the LoginAct launch in onClick; only RESULT_OK moves on, and
		// any other result leaves this screen as it is.
		case 1000:
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(AccountAct.this, HomeAct.class);
				// CLEAR_TOP closes the activities above an existing HomeAct in the task, and
				// finish() removes this screen too, so back does not return here after login.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_account);
		
		// Set before the views are wired so the 101 messages posted by submit reach
		// AccountHandler; BaseAct.onDestroy empties this handler's queue.
		handler = new AccountHandler(this);
		idText = (TextView) findViewById(R.id.account_idtext);
		statusText = (TextView) findViewById(R.id.account_statustext);
		passwordLayout = (LinearLayout) findViewById(R.id.account_pwdlayout);
		accountInput = (EditText) findViewById(R.id.account_input);
		passwordInput = (EditText) findViewById(R.id.account_pwdinput);
		updatePwdButton = (Button) findViewById(R.id.account_updatepwdbtn);

		View backBtn = findViewById(R.id.header_backbtn);
		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}

		View doneButton = findViewById(R.id.account_submitbtn);
		if (doneButton != null) {
			doneButton.setOnClickListener(this);
		}

		View loginBtn = findViewById(R.id.account_loginbtn);
		if (loginBtn != null) {
			loginBtn.setOnClickListener(this);
		}
		
		View updatePwdBtn = findViewById(R.id.account_updatepwdbtn);
		if (updatePwdBtn != null) {
			updatePwdBtn.setOnClickListener(this);
		}

		passwordInput.setOnKeyListener(new AccountKeyListener(this));

		// Runs once at creation only; with no user in AppState the layout keeps its default text
		// and visibility.
		updateAccountInfo();
	}

	/**
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.account_submitbtn:
			submit();
			break;
		case R.id.account_loginbtn:
			this.startActivityForResult(new Intent(AccountAct.this, LoginAct.class), 1000);
			break;
		case R.id.account_updatepwdbtn:
			startActivity(new Intent(this, UpdatePwdAct.class));
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/**
	 * A null or empty account name means no credentials exist yet, so the password form shows and
	 * the change-password button hides; otherwise it is the reverse, with the account name in the
	 * status text.
	 */
	final void updateAccountInfo() {
		if (AppState.user == null) {
			return;
		}
		idText.setText("ID:" + AppState.uid);
		if (TextUtils.isEmpty(AppState.user.account)) {
			this.passwordLayout.setVisibility(View.VISIBLE);
			this.updatePwdButton.setVisibility(View.GONE);
			this.statusText.setText("未创建账号密码");
		} else {
			this.passwordLayout.setVisibility(View.GONE);
			this.updatePwdButton.setVisibility(View.VISIBLE);
			this.statusText.setText("账号：" + AppState.user.account);
		}
	}

	final void submit() {
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// Both trimmed fields must be non-empty; otherwise only a toast is shown.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			if (AppState.user == null) {
				handler.sendEmptyMessage(101);
			} else {
				// The new account takes the current user's gender from AppState.
				AccountEntity entity = AccountEntity.create(AppState.user.gender);
				entity.account = accountInput.getText().toString().trim();
				entity.password = passwordInput.getText().toString().trim();
				try {
					// The entity keeps only the hashed form; the plain text set just above is
					// overwritten, and a missing hash algorithm ends the submit with message 101.
					entity.password = HashUtil.hash(entity.password);
				} catch (NoSuchAlgorithmException e) {
					handler.sendEmptyMessage(101);
					return;
				}
				// Each submit builds a fresh task and listener, replacing the submitTask field.
				submitTask = new AccountUpdateTask(this);
				submitTask.account = entity;
				submitTask.setListener(new AccountSubmitListener(this));
				submitTask.start();
			}
		} else {
			showToast("帐号或密码不能为空");
		}
	}
}
