/*
 * Shows the price and duration of one of three products and runs a two-step payment. The pay
 * button checks connectivity and starts a ProductTask for productId, reporting to
 * ProductOrderListener. startPayTask and startPay then use the tradeNo, subject, amount, notifyUrl
 * and orderInfo fields, which none of the methods here set. One ProgressDialog is shared by
 * showProgress and dismissProgress, and onDestroy cancels both tasks.
 */
package com.elmeria.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmeria.R;
import com.elmeria.alipay.AlipayPayer;
import com.elmeria.alipay.ConnectionChecker;
import com.elmeria.task.AlipayTask;
import com.elmeria.task.ProductTask;

public class AlipayAct extends BaseAct {
	private TextView durationText;
	private TextView priceText;
	/**
	 * Defaults to 1001; onCreate replaces it with the product_id extra, using the same default.
	 */
	private int productId = 1001;
	private ProductTask connectTask;
	ProgressDialog progressDialog = null;
	AlipayTask payTask;
	String tradeNo = null;
	String orderInfo = null;
	String subject = null;
	String amount = null;
	String notifyUrl = null;

	/**
	 * 支付
	 */
	public final void startPay() {
		try {
			AlipayPayer pay = new AlipayPayer();
			// The progress dialog appears only when pay returns true; any exception from creating
			// or calling the payer becomes a toast instead.
			if (pay.pay(orderInfo, handler, AlipayAct.this)) {
				showProgress("正在支付");
			}
		} catch (Exception e) {
			showToast("调用支付宝失败");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.payment_btn:
			ConnectionChecker connectionChecker = new ConnectionChecker(this);
			if (connectionChecker.check()) {
				showProgress("正在连接,请稍候...");
				// A running order request is cancelled before it is replaced, so only the newest
				// one is live.
				if (connectTask != null) {
					connectTask.cancel();
				}
				connectTask = new ProductTask(this);
				connectTask.setProductId(productId);
				connectTask.setListener(new ProductOrderListener(this));
				connectTask.start();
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
		setContentView(R.layout.a_alipay);

		handler = new AlipayHandler(this);
		productId = getIntent().getIntExtra("product_id", 1001);
		durationText = (TextView) findViewById(R.id.payment_duration_text);
		priceText = (TextView) findViewById(R.id.payment_price);

		View paymentBtn = findViewById(R.id.payment_btn);
		if (paymentBtn != null) {
			paymentBtn.setOnClickListener(this);
		}

		View backBtn = findViewById(R.id.header_backbtn);
		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}

		// Ids 1001, 1002 and 1003 show 30 days for 50 yuan, 100 days for 100 and 365 days for 200;
		// any other id leaves the layout's own text.
		if (productId == 1001) {
			this.durationText.setText(30 + "天");
			priceText.setText(50 + "元");
		} else {
			if (productId == 1002) {
				this.durationText.setText(100 + "天");
				priceText.setText(100 + "元");
			} else if (productId == 1003) {
				this.durationText.setText(365 + "天");
				priceText.setText(200 + "元");
			}
		}
	}

	private void showProgress(String msg) {
		// 显示进度条
		if (this.progressDialog == null) {
			this.progressDialog = ProgressDialog.show(AlipayAct.this, "提示", msg, true);
		}
		if (!this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}
	}

	/**
	 * 取出 text 中位于 start 与 end 之间的内容，找不到时返回 null
	 */
	static String extractBetween(String text, String start, String end) {
		// The end marker is searched only after the first start marker. For example, "a<x>b</x>"
		// with "<x>" and "</x>" gives from 4 and endIndex 5, so the result is "b". Empty content
		// (endIndex equal to from) also returns null because the test is strict.
		String result = null;
		int startIndex = text.indexOf(start);
		if (startIndex != -1) {
			int from = startIndex + start.length();
			int endIndex = text.indexOf(end, from);
			if (endIndex > from) {
				result = text.substring(from, endIndex);
			}
		}
		return result;
	}

	final void dismissProgress() {
		// The field is cleared only when the dialog was showing; the IllegalArgumentException that
		// dismiss can throw when the window is already detached is ignored.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			try {
				this.progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
			}
			this.progressDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed and both tasks are cancelled before super.onDestroy, so nothing
		// stays bound to the destroyed screen.
		dismissProgress();
		if (connectTask != null) {
			connectTask.cancel();
		}
		if (payTask != null) {
			payTask.cancel();
		}
		super.onDestroy();
	}

	final void startPayTask() {
		// Replaces any running AlipayTask with one built from the current order fields.
		if (payTask != null) {
			payTask.cancel();
		}
		payTask = new AlipayTask(this);
		payTask.setOrder(tradeNo, subject, notifyUrl, amount);
		payTask.start();
	}

}
