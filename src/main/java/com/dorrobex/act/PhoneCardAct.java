/*
 * Collects a prepaid phone card's number, password and carrier, checks that the lengths fit the
 * chosen carrier, then submits a payment request for the product and amount passed in the
 * launching intent. onCreate reads the intent, labels the two carrier options with the amount and
 * wires the buttons; onClick performs validation and sending. Validation failures are reported by
 * sending numeric codes to the handler, and the submit button is disabled while checking and
 * enabled again on each failure path.
 */
package com.dorrobex.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorrobex.R;

/**
 * 充值卡充值界面
 */
public class PhoneCardAct extends BaseAct {
	private EditText cardPasswordInput;
	private EditText cardNumberInput;

	// 充值类型
	private RadioGroup typeGroup;
	private RadioButton radioUnicom;
	private RadioButton radioRecommended;

	private int productId;
	// 交易金额
	private int amount;

	private com.dorrobex.request.PayReq rechargeTask;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submitBtn:
				// Disabled at once so repeated taps cannot start a second check; each early return
				// below enables it again, while a sent request leaves it disabled.
				findViewById(R.id.submitBtn).setEnabled(false);
				int channelId = 0; // 卡类型
				boolean ok = true;

				final int TYPE_TELECOM = 1001;
				final int TYPE_UNICOM = 1002;
				// 卡类型
				switch (typeGroup.getCheckedRadioButtonId()) {
					case R.id.radio_dianxin:
						channelId = TYPE_TELECOM;
						break;
					case R.id.radio_unicom:
						channelId = TYPE_UNICOM;
						break;
					default:
						ok = false;
						handler.sendEmptyMessage(103);
						findViewById(R.id.submitBtn).setEnabled(true);
						return;
				}
				// 充值卡号检查
				int rc = 0;
				String cardNumber = cardNumberInput.getText().toString().trim();
				String cardPassword = cardPasswordInput.getText().toString()
						.trim();
				// An empty number or password after trimming sends code 104.
				if (TextUtils.isEmpty(cardNumber)
						|| TextUtils.isEmpty(cardPassword)) {
					ok = false;
					handler.sendEmptyMessage(104);
				} else {
					int cardNumberLength = cardNumber.length();
					int cardPasswordLength = cardPassword.length();
					// The length pair decides the card family: 15 and 19 must go with the Unicom
					// option, else code 106; the four pairs below must go with the telecom option,
					// else code 105; any other pair gives 107. For example, a 10-character number
					// with an 8-character password under the Unicom option yields 105.
					if (cardNumberLength == 15 && cardPasswordLength == 19) { // 联通卡
						if (channelId != TYPE_UNICOM) {
							ok = false;
							rc = 106;
						}
					} else if ((cardNumberLength == 17 && cardPasswordLength == 18) // 神州行卡
							|| (cardNumberLength == 10 && cardPasswordLength == 8)
							|| (cardNumberLength == 16 && cardPasswordLength == 17)
							|| (cardNumberLength == 16 && cardPasswordLength == 21)) {
						if (channelId != TYPE_TELECOM) {
							ok = false;
							rc = 105;
						}
					} else {
						ok = false;
						rc = 107;
					}
					if (rc > 0) {
						handler.sendEmptyMessage(rc);
					}
				}

				if (!ok) {
					findViewById(R.id.submitBtn).setEnabled(true);
					return;
				}

				// The inputs are read and trimmed again here rather than reusing the checked
				// values, giving the same strings.
				rechargeTask = new com.dorrobex.request.PayReq(this);
				rechargeTask.setPayInfo(productId, channelId, amount,
						cardNumberInput.getText().toString().trim(),
						cardPasswordInput.getText().toString().trim());
				rechargeTask.setListener(new PhoneCardPayListener(this));
				rechargeTask.send();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonecard);

		handler = new PhoneCardHandler(this);

		Intent intent = getIntent();

		productId = intent.getIntExtra("product_id", -1);
		if (productId < 0) {
			showToast("系统错误，请联系客服人员");
			finish();
		}
		// A missing amount becomes 0 and appears in both option labels.
		amount = intent.getIntExtra("amount", 0);

		cardPasswordInput = (EditText) findViewById(R.id.editText_cardpwd);
		cardNumberInput = (EditText) findViewById(R.id.editText_cardno);
		typeGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioRecommended = (RadioButton) findViewById(R.id.radio_dianxin);
		// 设置充值卡面值
		radioRecommended.setText(Html.fromHtml(amount
				+ "元 神州行充值卡   <font color=\"#ff0000\">[推荐]</font>"));

		radioUnicom = (RadioButton) findViewById(R.id.radio_unicom);
		radioUnicom.setText(amount + "元 联通充值卡");

		View view = findViewById(R.id.nav_back);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.submitBtn);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

}
