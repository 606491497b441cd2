/*
 * Lets the user choose how to pay for a product whose id and price arrive in the launching intent.
 * onCreate reads product_id and amount, fills the title and period labels from the id and the
 * price label from the amount, and wires the back button and three payment buttons to onClick.
 * Each payment button records two analytics events, one for the product family through
 * trackBuyEvent and one for the payment channel, then starts the matching payment screen with the
 * same product_id and amount.
 */
package com.dorrobex.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 付款界面
 */
public class PayAct extends BaseAct{
    private int productId;
    private int amount;

    /**
     * 根据产品类型追踪需要收费的功能分类，分为发信息收费和购买VIP两类
     */
	private void trackBuyEvent(){
		// Ids 1001 to 1003 are reported as message purchases; every other id, including the 1101
		// to 1103 membership ids handled in onCreate, is reported as a VIP purchase.
		if (productId == 1001)
			MobclickAgent.onEvent(PayAct.this, "buyPayMess");
		else if (productId == 1002)
			MobclickAgent.onEvent(PayAct.this, "buyPayMess");
		else if (productId == 1003)
			MobclickAgent.onEvent(PayAct.this, "buyPayMess");
		else
			MobclickAgent.onEvent(PayAct.this, "buyPayVIP");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// All three payment cases run in the same order: product event, channel event, then
			// launch, forwarding the two values read in onCreate unchanged.
			case R.id.btn_alipay:
				trackBuyEvent();
				MobclickAgent.onEvent(PayAct.this, "buyAliPay");
				Intent intent = new Intent(PayAct.this, AlipayAct.class);
				intent.putExtra("product_id", productId);
				intent.putExtra("amount", amount);
				startActivity(intent);
				break;
			case R.id.btn_upmppay:
				trackBuyEvent();
				MobclickAgent.onEvent(PayAct.this, "buyUnionPay");
				// The intent variable declared in the Alipay case is reused here, because all
				// cases share one switch scope.
				intent = new Intent(PayAct.this, UpmpAct.class);
				intent.putExtra("product_id", productId);
				intent.putExtra("amount", amount);
				startActivity(intent);
				break;
			case R.id.btn_cardpay:
				trackBuyEvent();
				MobclickAgent.onEvent(PayAct.this, "buyCardPay");
				intent = new Intent(PayAct.this, PhoneCardAct.class);
				intent.putExtra("product_id", productId);
				intent.putExtra("amount", amount);
				startActivity(intent);
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payact);

		Intent intent = getIntent();
		// A missing extra yields -1, and any negative id shows an error toast and calls finish.
		productId = intent.getIntExtra("product_id", -1);
		if (productId < 0) {
			showToast("系统错误，请联系客服人员");
			finish();
		}
		// A missing amount becomes 0, which the price label then shows as "0元".
		amount = intent.getIntExtra("amount", 0);

		View view = findViewById(R.id.nav_back);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.btn_cardpay);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.btn_alipay);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.btn_upmppay);
		if (view != null) {
			view.setOnClickListener(this);
		}

		TextView amountView = (TextView) findViewById(R.id.textView_amount);

        //根据产品类型设置标题和时间
		if (productId == 1003) {
			TextView titleView = (TextView) findViewById(R.id.titleText);
			if (titleView != null) {
				titleView.setText("私信包");
			}
			amountView.setText("365天");
		} else if (productId == 1002) {
			TextView titleView = (TextView) findViewById(R.id.titleText);
			if (titleView != null) {
				titleView.setText("私信包");
			}
			amountView.setText("100天");
		} else if (productId == 1001) {
			TextView titleView = (TextView) findViewById(R.id.titleText);
			if (titleView != null) {
				titleView.setText("私信包");
			}
			amountView.setText("30天");
		}else if (productId == 1103) {
			TextView titleView = (TextView) findViewById(R.id.titleText);
			if (titleView != null) {
				titleView.setText("会员服务");
			}
			amountView.setText("365天");
		} else if (productId == 1102) {
			TextView titleView = (TextView) findViewById(R.id.titleText);
			if (titleView != null) {
				titleView.setText("会员服务");
			}
			amountView.setText("100天");
		} else if (productId == 1101) {
			TextView titleView = (TextView) findViewById(R.id.titleText);
			if (titleView != null) {
				titleView.setText("会员服务");
			}
			amountView.setText("30天");
		}
		// The same local is reused for the price label, so an amount of 30 shows "30元".
		amountView = (TextView) findViewById(R.id.textview_money);
		amountView.setText(amount + "元");
	}

}
