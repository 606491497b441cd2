/*
 * Feedback form. Submitting sends the trimmed text as a mail to contact 1000 through SendMailReq,
 * using the message type taken from the launch extras (1 by default). Type 3 also attaches a
 * blocked user's id and nickname. Starting a new submit cancels the previous request, so only the
 * latest reaches FeedbackSendListener. Other taps dial a phone number or open ExceptionAct.
 */
package com.dorrobex.act;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.AppConfig;
import com.dorrobex.R;
import com.dorrobex.request.SendMailReq;

/** 反馈建议 */
public class FeedbackAct extends BaseAct {

	@Override
	public void onClick(View sender) {
		switch (sender.getId()) {
		case R.id.text_contact_number: {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse("tel:010-00000000"));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				showToast("无法启动电话功能");
			}
		}
			break;
		case R.id.btn_feedback_submit:
			String content = this.contentInput.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast("反馈信息不能为空");
				return;
			}

			// Cancelling first means two quick taps leave only the latest request running.
			if (sendTask != null) {
				sendTask.cancel();
			}

			sendTask = new SendMailReq(this);
			sendTask.setMail(1000, content, msgType);
			// Only type 3 carries the blocked user; those fields keep their defaults, 0 and null,
			// when the extras did not supply them.
			if (msgType == 3) {
				this.sendTask.setBlackUser(this.blackUserId, this.blackNickName);
			}
			sendTask.setListener(new FeedbackSendListener(this, content));
			sendTask.send();

			break;
		case R.id.btn_title_back:
			finish();
			break;
		case R.id.text_exception_statment:
			Intent intent = new Intent(this, ExceptionAct.class);
			startActivity(intent);
			break;
		default:
			super.onClick(sender);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		View view = findViewById(R.id.btn_title_back);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.btn_feedback_submit);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.text_exception_statment);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.text_contact_number);
		if (view != null) {
			view.setOnClickListener(this);
		}
		this.contentInput = ((EditText) findViewById(R.id.input_content));

		Bundle extras = getIntent().getExtras();
		// Set before the extras are read, so a missing msg_type key leaves type 1.
		this.msgType = 1;
		if (extras != null) {
			if (extras.containsKey("content")) {
				String content = extras.getString("content");
				this.contentInput.setText(content);
				// Places the cursor after any prefilled text so the user keeps typing at the end.
				this.contentInput.setSelection(content.length());
			}
			if (extras.containsKey("msg_type")) {
				msgType = extras.getInt("msg_type");
			}
			if (msgType == 3) {
				// The key is spelled "black_uset_id" and must match the sender's extra exactly.
				if (extras.containsKey("black_uset_id")) {
					blackUserId = extras.getInt("black_uset_id");
				}

				if (extras.containsKey("black_nick_name")) {
					blackNickName = extras.getString("black_nick_name");
				}
			}
		}

		final TextView textVersionName = (TextView) findViewById(R.id.text_version_name);
		textVersionName.setText(getText(R.string.app_name) + " ( V"
				+ AppConfig.versionName + " )");
	}

	private EditText contentInput;
	private int msgType;
	private int blackUserId;
	private String blackNickName;

	private SendMailReq sendTask;

}
