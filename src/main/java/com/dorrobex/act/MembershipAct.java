/*
 * Shows the user's membership status and opens the payment screens. onCreate binds the notice text
 * and registers this activity as the click listener for back, history and three price buttons.
 * onClick sends history to PayHistoryAct, sends each price button to PayAct with its own product
 * and amount, and leaves every other id to BaseAct. onResume rewrites the notice from
 * UserSession.user each time the screen returns, so it shows whatever the session holds at that
 * moment.
 */
package com.dorrobex.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.UserSession;

/**
 *会员信息
 *
 */
public class MembershipAct extends BaseAct {

	/**
	 * Bound to R.id.expiry in onCreate; onResume writes to it without a null check, so it relies
	 * on onCreate having run first.
	 */
	private TextView noticeView;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.history_btn:
			Intent history = new Intent(this, PayHistoryAct.class);
			// The history screen gets only this one extra from here, fixed at 2.
			history.putExtra("service_type", 2);
			startActivity(history);
			break;
		case R.id.buy_50:
			Intent intent = new Intent(this, PayAct.class);
			// Each price button passes a fixed pair of int extras to PayAct: 1101 with 50, 1102
			// with 100, and 1103 with 200.
			intent.putExtra("product_id", 1101);
			intent.putExtra("amount", 50);
			startActivity(intent);
			break;
		case R.id.buy_100:
			intent = new Intent(this, PayAct.class);
			intent.putExtra("product_id", 1102);
			intent.putExtra("amount", 100);
			startActivity(intent);
			break;
		case R.id.buy_200:
			intent = new Intent(this, PayAct.class);
			intent.putExtra("product_id", 1103);
			intent.putExtra("amount", 200);
			startActivity(intent);
			break;
		default:
			// Ids not matched above, including nav_back which onCreate also registers, are handled
			// by BaseAct.
			super.onClick(view);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.membership_layout);

		noticeView = (TextView) findViewById(R.id.expiry);

		View view ;
		view = findViewById(R.id.nav_back);
		// Each lookup is null-checked, so a layout that lacks any of these buttons still loads.
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.history_btn);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.buy_200);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.buy_100);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.buy_50);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no user in the session the notice keeps the text the layout gave it.
		if (UserSession.user != null) {
			if (UserSession.user.membership == 2) {
				// Only the first 10 characters are shown, so a non-empty deadline must be at
				// least 10 characters long.
				String expDate = !TextUtils.isEmpty(UserSession.user.deadline) ? UserSession.user.deadline
						.substring(0, 10) : "";
				noticeView.setText("您好，您的会员有效期至" + expDate + "。");
				noticeView.setTextColor(Color.BLACK);
			} else {
				// Sex 0 shows "他"; any other value shows "她".
				noticeView.setText("升级为会员，可以随心所欲地和"
						+ (UserSession.user.sex == 0 ? "他" : "她") + "交往。");
				// Non-members get red text, which sets the prompt apart from the black expiry
				// line.
				noticeView.setTextColor(Color.RED);
			}
		}
	}
}
