/*
 * Payment screen for one product, passed in the intent as product_id and amount. It shows the
 * product's duration and price; a click on the pay button shows a progress dialog and requests an
 * order through GetAlipayOrderRequest, whose result goes to PurchaseCallback. reportPayResult
 * sends a payment report with the stored order fields, and startPayPoll runs a PayPollTask on a
 * new thread.
 */
package com.dorrobex.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.request.GetAlipayOrderRequest;
import com.dorrobex.request.ReportAlipayReq;

public class AlipayAct extends BaseAct {
	private int productId;
	private int amount;
	private TextView durationText;
	private TextView amountText;
	private GetAlipayOrderRequest purchaseTask;
	ProgressDialog progressDialog = null;
	ReportAlipayReq payTask;
	String orderId = null;
	String orderType = null;
	String channel = null;
	String extra = null;
	String transData = null;

	static void reportPayResult(AlipayAct act) {
		// Cancels an earlier report so only one is in flight; channel and extra come from the
		// activity fields and the third argument is always empty.
		if (act.payTask != null) {
			act.payTask.cancel();
		}
		
		act.payTask = new ReportAlipayReq(act);
		act.payTask.setReport(act.orderId, act.channel, "", act.extra);
		act.payTask.send();
	}
	
	static void dismissProgress(AlipayAct act) {
		if (act.progressDialog != null && act.progressDialog.isShowing()) {
			// dismiss can throw IllegalArgumentException when the dialog's window is no longer
			// attached; it is ignored and the field cleared so the next click builds a new dialog.
			try {
				act.progressDialog.dismiss();
			}
			catch (IllegalArgumentException e) {
			}
			act.progressDialog = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		
		handler = new PayHandler(this);

		Intent iget = this.getIntent();
		this.productId = iget.getIntExtra("product_id", -1);
		// A missing product_id reads as -1.
		if (this.productId < 0) {
			this.showToast("系统错误，请联系客服人员");
			this.finish();
		}
		
		this.amount = iget.getIntExtra("amount", 0);
		this.durationText = (TextView) this.findViewById(R.id.vip_duration);
		this.amountText = (TextView) this.findViewById(R.id.vip_amount);
		
		View btnAlipay = this.findViewById(R.id.btn_alipay);
		if (btnAlipay != null) {
			btnAlipay.setOnClickListener(this);
		}
		
		View btnNavBack = findViewById(R.id.nav_back);
		if (btnNavBack != null) {
			btnNavBack.setOnClickListener(this);
		}
		
		// Ids 1001/1101, 1002/1102 and 1003/1103 map to 30, 100 and 365 days; any other id leaves
		// the layout's text.
		if (this.productId == 1001 || this.productId == 1101) {
			this.durationText.setText("30天");
		}
		else if (this.productId == 1002 || this.productId == 1102) {
			this.durationText.setText("100天");
		}
		else if (this.productId == 1003 || this.productId == 1103) {
			this.durationText.setText("365天");
		}
		
		this.amountText.setText(this.amount + "元");
	}
	
	public final void startPayPoll() {
		PayPollTask task = new PayPollTask(this);
		(new Thread(task)).start();
	}
	
	@Override
	protected void onDestroy() {
		dismissProgress(this);
		if (this.purchaseTask != null) {
			this.purchaseTask.cancel();
		}
		if (this.payTask != null) {
			this.payTask.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_alipay:
			if (this.progressDialog == null) {
				this.progressDialog = ProgressDialog.show(this, "提示", "正在支付，请稍后", true);
			}
			
			if (!this.progressDialog.isShowing()) {
				this.progressDialog.show();
			}
			
			// A repeated click cancels the earlier order request before starting a new one.
			if (this.purchaseTask != null) {
				this.purchaseTask.cancel();
			}
			
			this.purchaseTask = new GetAlipayOrderRequest(this);
			this.purchaseTask.setProductId(this.productId);
			this.purchaseTask.setListener(new PurchaseCallback(this));
			this.purchaseTask.send();
			break;
		default:
			super.onClick(view);
		}
	}
}
