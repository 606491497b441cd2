/*
 * Feedback screen that sends the typed text through a MessageTask, opens the dialer for a support
 * number, and opens ExceptionAct with its retry button hidden to show the statement page. The text
 * box can be prefilled from a content extra, and a version line joins the app name with
 * AppPaths.versionName.
 */
package com.elmeria.act;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmeria.AppPaths;
import com.elmeria.R;
import com.elmeria.task.MessageTask;

public class FeedbackAct extends BaseAct {
	/**
	 * A separate Handler from the inherited handler field, which this class leaves null.
	 */
	Handler handler2 = new Handler();
	private EditText feedbackInput;

	private MessageTask feedbackTask;

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.feedback_tellbtn:
			// ACTION_VIEW with a tel: uri opens the dialer with the number filled in rather than
			// placing the call; when no app handles it, a toast is shown.
			Intent dialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:010-55501234"));
			try {
				startActivity(dialIntent);
			} catch (ActivityNotFoundException e) {
				showToast("无法启动电话功能");
			}
			break;
		case R.id.feedback_statementbtn:
			Intent intent = new Intent(FeedbackAct.this, ExceptionAct.class);
			intent.putExtra("show_btn", false);
			startActivity(intent);
			break;
		case R.id.chat_sendbtn:
			String content = feedbackInput.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast("反馈信息不能为空");
			} else {
				// A feedback send still in progress is cancelled before the new one starts.
				if (feedbackTask != null) {
					feedbackTask.cancel();
				}
				feedbackTask = new MessageTask(this);
				// 1000 goes in the same argument slot where ChatAct passes the peer uid.
				feedbackTask.setMessage(1000, content, 1);
				feedbackTask.setListener(new FeedbackSendListener(this, content));
				feedbackTask.start();
				// The box is cleared and the success toast shown right after start, before the
				// task reports any result.
				feedbackInput.setText(null);
				showToast("反馈信息已经发送，请耐心等待回复。");
			}
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_feedback);

		View backBtn = findViewById(R.id.header_backbtn);
		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}

		View submitBtn = findViewById(R.id.chat_sendbtn);
		if (submitBtn != null) {
			submitBtn.setOnClickListener(this);
		}

		View statementBtn = findViewById(R.id.feedback_statementbtn);
		if (statementBtn != null) {
			statementBtn.setOnClickListener(this);
		}

		View tellBtn = findViewById(R.id.feedback_tellbtn);
		if (tellBtn != null) {
			tellBtn.setOnClickListener(this);
		}

		feedbackInput = (EditText) findViewById(R.id.feedback_input);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("content")) {
			String msg = extras.getString("content");
			feedbackInput.setText(msg);
			// Puts the cursor after the prefilled text.
			feedbackInput.setSelection(msg.length());
		}

		TextView versionName = (TextView) findViewById(R.id.feedback_versionname);
		// Reads as the app name followed by " ( V", the version name and " )".
		versionName.setText(getText(R.string.app_name) + " ( V" + AppPaths.versionName + " )");
	}
}
