package com.elmeria.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmeria.AppState;
import com.elmeria.R;

/**
 *会员信息
 *
 */
public class MembershipAct extends BaseAct {

	/**
	 * Text from the "notice" extra. It is null when the extra is absent, and then onResume shows
	 * the default upgrade text.
	 */
	private String notice = null;
	private TextView noticeView;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.elmeria.act.BaseAct#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_mem_history:
			startActivity(new Intent(this, PayHistoryAct.class));
			break;
		case R.id.button_mem_price1:
			Intent intent = new Intent(this, PayAct.class);
			// Each price button passes a fixed pair of int extras to PayAct: 1001 with 50, 1002
			// with 100, and 1003 with 200.
			intent.putExtra("product_id", 1001);
			intent.putExtra("amount", 50);
			startActivity(intent);
			break;
		case R.id.button_mem_price2:
			intent = new Intent(this, PayAct.class);
			intent.putExtra("product_id", 1002);
			intent.putExtra("amount", 100);
			startActivity(intent);
			break;
		case R.id.button_mem_price3:
			intent = new Intent(this, PayAct.class);
			intent.putExtra("product_id", 1003);
			intent.putExtra("amount", 200);
			startActivity(intent);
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

		this.setContentView(R.layout.act_membership);

		this.handler = new MembershipHandler(this);

		noticeView = (TextView) findViewById(R.id.txt_membership_notice);

		View view ;
		view = findViewById(2131230735);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.button_mem_history);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.button_mem_price3);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.button_mem_price2);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.button_mem_price1);
		if (view != null) {
			view.setOnClickListener(this);
		}

		Intent intent = this.getIntent();
		this.notice = intent.getStringExtra("notice");

		// Message 100 carries the notice as its obj, which may be null when no "notice" extra was
		// given.
		if (intent.getBooleanExtra("show_dlg", false)) {
			Message m = handler.obtainMessage(100, notice);
			handler.sendMessage(m);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.elmeria.act.BaseAct#onResume()
	 */
	@Override
	protected void onResume() {
		// The text is rebuilt on every resume, so a status change made in PayAct shows on return.
		// Without a current user the layout text stays.
		super.onResume();
		if (AppState.currentUser != null) {
			if (AppState.currentUser.memberStatus == 2) {
				// Only the first 10 characters are shown, so a non-empty memberExpiry must be at
				// least 10 characters long.
				String expDate = !TextUtils.isEmpty(AppState.currentUser.memberExpiry) ? AppState.currentUser.memberExpiry
						.substring(0, 10) : "";
				noticeView.setText("您好，您的会员有效期至" + expDate + "。");
				noticeView.setTextColor(Color.BLACK);
			} else {
				if (TextUtils.isEmpty(this.notice)) {
					// Gender 0 shows "他"; any other value shows "她".
					noticeView.setText("升级为会员，可以随心所欲地和"
							+ (AppState.currentUser.gender == 0 ? "他" : "她") + "交往。");
					noticeView.setTextColor(Color.RED);
				} else {
					noticeView.setText(this.notice);
					noticeView.setTextColor(Color.RED);
				}
			}
		}
	}
}
