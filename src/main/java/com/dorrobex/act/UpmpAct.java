/*
 * Payment screen for one product. onCreate reads product_id and amount from the intent and shows
 * duration and price; the pay button shows a progress dialog and sends a GetUpmpTnReq handled by
 * UpmpOrderListener. onActivityResult maps the returned pay_result to a two-digit code and, for a
 * known result, sends message 102 to UpmpHandler. reportPayResult sends orderId and that code in a
 * ReportUpmpReq; orderId, resultCode_, payRequest and progressDialog are package fields shared
 * with those helpers.
 */
package com.dorrobex.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.request.GetUpmpTnReq;
import com.dorrobex.request.ReportUpmpReq;

public class UpmpAct extends BaseAct {

	ProgressDialog progressDialog = null;
	private GetUpmpTnReq orderRequest;
	private int productId;
	private int amount;

	private TextView durationText;
	private TextView amountText;

	/**
	 * Only a showing dialog is dismissed; the field is then cleared, so the next pay click builds
	 * a new dialog.
	 */
	static void dismissProgress(UpmpAct act) {
		if (act.progressDialog != null && act.progressDialog.isShowing()) {
			act.progressDialog.dismiss();
			act.progressDialog = null;
		}
	}

	// Reports the order id and its payment result code
	static void reportPayResult(UpmpAct act) {
		// Any earlier report is cancelled before it is replaced, so this activity holds one report
		// request at a time.
		if (act.payRequest != null) {
			act.payRequest.cancel();
		}
		act.payRequest = new ReportUpmpReq(act);
		act.payRequest.setTransaction(act.orderId, act.resultCode_);
		act.payRequest.send();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode_ is reset first; a pay_result outside the three names leaves it null and no
		// message is sent. E.g. "SUCCESS" gives "00" since case is ignored, while "done" gives
		// nothing.
		if (data != null) {
			resultCode_ = null;
			String result = data.getStringExtra("pay_result");
			if ("success".equalsIgnoreCase(result)) {
				resultCode_ = "00";
			} else if ("fail".equalsIgnoreCase(result)) {
				resultCode_ = "02";
			} else if ("cancel".equalsIgnoreCase(result)) {
				resultCode_ = "03";
			}
			if (!TextUtils.isEmpty(resultCode_)) {
				handler.sendEmptyMessage(102);
			}
		}
	}

	ReportUpmpReq payRequest;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipay:
			// A dialog is created when there is none or the old one was dismissed;
			// ProgressDialog.show returns it already showing.
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = ProgressDialog.show(this, "提示", "正在连接,请稍候...", true);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			// Any order request still pending is cancelled, so only the newest one reaches its
			// listener.
			if (orderRequest != null) {
				orderRequest.cancel();
			}
			orderRequest = new GetUpmpTnReq(this);
			orderRequest.setProductId(productId);
			orderRequest.setListener(new UpmpOrderListener(this));
			orderRequest.send();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upmp);
		handler = new UpmpHandler(this);
		Intent intent = getIntent();
		// A missing product_id gives -1, which the next check rejects.
		productId = intent.getIntExtra("product_id", -1);
		if (productId < 0) {
			showToast("系统错误，请联系客服人员");
			// finish does not return from onCreate, so the remaining setup still runs for the
			// closing activity.
			finish();
		}
		amount = intent.getIntExtra("amount", 0);
		durationText = (TextView) findViewById(R.id.duration);
		amountText = (TextView) findViewById(R.id.amount);
		View v = findViewById(R.id.alipay);
		if (v != null) {
			v.setOnClickListener(this);
		}
		v = findViewById(R.id.nav_back);
		if (v != null) {
			v.setOnClickListener(this);
		}
		// Ids 1001/1101, 1002/1102 and 1003/1103 show 30, 100 and 365 days; any other id leaves
		// the duration text as laid out.
		if (productId == 1001 || productId == 1101) {
			durationText.setText("30天");
		} else if (productId == 1002 || productId == 1102) {
			durationText.setText("100天");
		} else if (productId == 1003 || productId == 1103) {
			durationText.setText("365天");
		}
		// The amount extra, default 0, is shown followed by the yuan sign.
		amountText.setText(amount + "元");
	}

	String orderId = null;
	String resultCode_ = null;
}
