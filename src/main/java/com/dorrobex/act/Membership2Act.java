/*
 * Shows the user's membership2 status and offers three purchase options plus a payment history
 * link. Each buy button logs two analytics events and opens PayAct with a product id and an
 * amount. The status is read in onResume, so it is refreshed whenever the screen comes back from
 * the payment screens.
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
import com.umeng.analytics.MobclickAgent;

public class Membership2Act extends BaseAct {

    private TextView expiryText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership2_layout);
        expiryText = (TextView) findViewById(R.id.expiry);
        View clickTarget = findViewById(R.id.nav_back);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
        clickTarget = findViewById(R.id.history_btn);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
        clickTarget = findViewById(R.id.buy_200);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
        clickTarget = findViewById(R.id.buy_100);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
        clickTarget = findViewById(R.id.buy_50);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
    }

    /**
     * With no user in the session the text is left as the layout defines it. membership2 value 2
     * shows the expiry message in black, and any other value shows the not-purchased message in
     * red.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserSession.user != null) {
            if (UserSession.user.membership2 == 2) {
                String expiryDate = "";
                if (!TextUtils.isEmpty(UserSession.user.deadline2)) {
                    // Expects a non-empty deadline2 to hold at least ten characters; only that
                    // prefix is shown.
                    expiryDate = UserSession.user.deadline2.substring(0, 10);
                }
                expiryText.setText("您好，您的私信包有效期至" + expiryDate + "。");
                expiryText.setTextColor(Color.BLACK);
            } else {
                expiryText.setText("您好，您当前未购买该服务");
                expiryText.setTextColor(Color.RED);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.history_btn: {
            Intent intent = new Intent(this, PayHistoryAct.class);
            // service_type 1 is passed so the history screen opens with this service's records.
            intent.putExtra("service_type", 1);
            startActivity(intent);
            break;
        }
        case R.id.buy_50: {
            // Each buy case logs one shared event and one per-amount event, then pairs a product
            // id with an amount: 1001 with 50, 1002 with 100 and 1003 with 200.
            MobclickAgent.onEvent(this, "buyFeeMess");
            MobclickAgent.onEvent(this, "buy50");
            Intent intent = new Intent(this, PayAct.class);
            intent.putExtra("product_id", 1001);
            intent.putExtra("amount", 50);
            startActivity(intent);
            break;
        }
        case R.id.buy_100: {
            MobclickAgent.onEvent(this, "buyFeeMess");
            MobclickAgent.onEvent(this, "buy100");
            Intent intent = new Intent(this, PayAct.class);
            intent.putExtra("product_id", 1002);
            intent.putExtra("amount", 100);
            startActivity(intent);
            break;
        }
        case R.id.buy_200: {
            MobclickAgent.onEvent(this, "buyFeeMess");
            MobclickAgent.onEvent(this, "buy200");
            Intent intent = new Intent(this, PayAct.class);
            intent.putExtra("product_id", 1003);
            intent.putExtra("amount", 200);
            startActivity(intent);
            break;
        }
        default:
            super.onClick(v);
            break;
        }
    }
}
