/*
 * First screen, where the user picks a gender or logs in. The gender buttons open a confirmation
 * dialog for 1 or 0; confirming goes through GenderConfirmListener, and submitGender locks both
 * buttons, cancels any earlier task, sends message 100 and runs GenderSubmitTask with the client
 * id. The next button opens LoginAct for request 1001, whose RESULT_OK sends 104 only for a userId
 * above the threshold. InitHandler, set in onCreate, receives these messages; setBusy toggles the
 * controls and enterHome finishes this screen and opens HomeAct. Back presses are swallowed.
 */
package com.elmeria.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeria.AichengApp;
import com.elmeria.NetReceiver;
import com.elmeria.R;
import com.elmeria.AppState;
import com.elmeria.ConfigManager;
import com.elmeria.task.GenderSubmitTask;
import com.elmeria.util.HashUtil;

public class InitAct extends BaseAct {
	ProgressBar progressBar;
	Button nextButton;
	TextView maleButton;
	TextView femaleButton;

	/**
	 * Cached dialog; it is rebuilt only when the requested gender differs from dialogGender.
	 */
	private Dialog genderDialog;
	private int dialogGender;

	GenderSubmitTask genderTask;

	private void showGenderDialog(final int gender) {
		// Tapping male twice reuses one dialog; tapping female after that builds a new one for 0.
		if (genderDialog == null || dialogGender != gender) {
			dialogGender = gender;
			genderDialog = new AlertDialog.Builder(this)
					.setTitle("重要信息")
					.setMessage(
					"您选的性别是" + (gender == 1 ? "男" : "女")
					+ "用户\r\n您只能与" + (gender == 1 ? "女" : "男")
					+ "用户联系")
					.setPositiveButton("确定", new GenderConfirmListener(this,
							gender)).setNegativeButton("重选", null).create();
		}

		// The isFinishing check keeps a dialog from being shown while the activity is being
		// finished.
		if (!genderDialog.isShowing() && !isFinishing()) {
			genderDialog.show();
		}
	}

	/**
	 * Sends 102 when NetReceiver reports a connection and 103 otherwise.
	 */
	final void sendNetworkState() {
		if (NetReceiver.connected) {
			handler.sendEmptyMessage(102);
		} else {
			handler.sendEmptyMessage(103);
		}
	}

	final void submitGender(int gender) {
		maleButton.setEnabled(false);
		femaleButton.setEnabled(false);
		// Only one gender task is kept; an earlier one is cancelled before being replaced.
		if (genderTask != null) {
			genderTask.cancel();
		}
		genderTask = new GenderSubmitTask(this);
		genderTask.setParams(gender, HashUtil.getClientId());
		genderTask.setListener(new GenderSubmitListener(this));
		handler.sendEmptyMessage(100);
		genderTask.execute();
	}

	/**
	 * progressBar stands for all four views: when it is set, the buttons are taken as set too,
	 * because onCreate binds them together.
	 */
	final void setBusy(boolean busy) {
		if (progressBar != null) {
			maleButton.setEnabled(!busy);
			femaleButton.setEnabled(!busy);
			nextButton.setEnabled(!busy);
			progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
		}
	}

	final void enterHome() {
		cleanUp();
		finish();
		// cleanUp runs before finish, and HomeAct is started after this activity is marked
		// finishing.
		startActivity(new Intent(this, HomeAct.class));
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.elmeria.act.BaseAct#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1001:
			if (resultCode == RESULT_OK && AppState.userId > 10289842) {
				handler.sendEmptyMessage(104);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// 消费掉返回键
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.elmeria.act.BaseAct#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_init_male:
			showGenderDialog(1);
			break;
		case R.id.button_init_female:
			showGenderDialog(0);
			break;
		// The same literal id is bound to nextButton in onCreate.
		case 2131230743:
			startActivityForResult(new Intent(this, LoginAct.class), 1001);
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

		this.setContentView(R.layout.act_init);

		((AichengApp) getApplicationContext()).init();

		// handler is replaced after super.onCreate, so the messages sent by the methods above
		// reach InitHandler.
		handler = new InitHandler(this);

		maleButton = (TextView) findViewById(R.id.button_init_male);
		femaleButton = (TextView) findViewById(R.id.button_init_female);
		nextButton = (Button) findViewById(2131230743);
		progressBar = (ProgressBar) findViewById(R.id.prog_init);

		View view = findViewById(R.id.button_init_male);
		if (view != null) {
			view.setOnClickListener(this);
		}

		view = findViewById(R.id.button_init_female);
		if (view != null) {
			view.setOnClickListener(this);
		}

		// The next button is looked up by its literal id, the same one used in onClick.
		view = findViewById(2131230743);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Dismissed so that a dialog still showing does not outlive the activity's window.
		if (this.genderDialog != null) {
			genderDialog.dismiss();
		}

		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Config is saved on each pause.
		ConfigManager.getInstance().save();
	}
}
