/*
 * Screen where the user edits a personal statement. onCreate connects the back and submit buttons
 * to onClick, attaches a WordCountWatcher to the text box, and sends a GetFeelingRequest whose
 * FeelingLoadCallback receives the stored text. A submit click checks the text and posts a handler
 * message. submitFeeling is static and takes the activity as an argument; it sends the box's
 * current text in a new SetFeelingReq that reports to FeelingSubmitCallback.
 */
package com.dorrobex.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.request.GetFeelingRequest;
import com.dorrobex.request.SetFeelingReq;
import com.common.util.StringUtils;

/**
 * 
 * 个人感言页
 * 
 */
public class MyFeelingAct extends BaseAct {

	Button submitButton;
	EditText feelingInput;
	TextView wordCountView;
	private GetFeelingRequest feelingLoader;
	SetFeelingReq submitTask;

	// 提交输入框中的感言
	static void submitFeeling(final MyFeelingAct act) {
		// Any earlier request is cancelled first, so at most one submit is in flight and
		// submitTask always refers to the newest request.
		if (act.submitTask != null) {
			act.submitTask.cancel();
		}
		act.submitTask = new SetFeelingReq(act);
		// The text is read when this runs, not when the button was clicked, so edits made in
		// between are included.
		act.submitTask.setFeeling(act.feelingInput.getText().toString());
		act.submitTask.setListener(new FeelingSubmitCallback(act));
		act.submitTask.send();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			final String feeling = feelingInput.getText().toString();
			// Empty text shows a dialog and sends nothing. Non-empty text posts message 104 or 105
			// to the handler, depending on StringUtils.containsContactInfo.
			if (TextUtils.isEmpty(feeling)) {
				this.showMessageDialog("温馨提示", "请填写您的心情独白，不要一贫如洗呦~~~", "知道了");
			} else {
				if (StringUtils.containsContactInfo(feeling)) {
					handler.sendEmptyMessage(104);
				} else {
					handler.sendEmptyMessage(105);
				}
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_my_feeling);
		handler = new FeelingHandler(this);

		// 返回按钮
		final View menuLeft = this.findViewById(R.id.nav_back);
		if (menuLeft != null) {
			menuLeft.setOnClickListener(this);
		}

		final View submitBtn = this.findViewById(R.id.btn_submit);
		if (submitBtn != null) {
			submitBtn.setOnClickListener(this);
		}
		// These casts assume the layout's views have these widget types. feelingInput must be
		// non-null before the watcher is added below.
		submitButton = (Button) findViewById(R.id.btn_submit);
		feelingInput = (EditText) findViewById(R.id.input_feeling);
		wordCountView = (TextView) findViewById(R.id.word_count);

		feelingInput.addTextChangedListener(new WordCountWatcher(this));

		// The stored statement is fetched again on every onCreate.
		feelingLoader = new GetFeelingRequest(this);
		feelingLoader.setListener(new FeelingLoadCallback(this));
		feelingLoader.send();

	}

}
