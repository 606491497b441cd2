/*
 * Lets a member pay for one of three memberships chosen by product id and reports the payment
 * result. A pay click shows a progress dialog and starts a query request for the product with an
 * OrderResultListener attached. The payment activity's result becomes a short code, and message
 * 102 goes to the handler. startPayRequest sends orderId and payResultCode together, so both
 * should be set before it runs.
 */
package com.elmeria.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmeria.R;
import com.elmeria.request.UpmpPayRequest;
import com.elmeria.request.UpmpQueryRequest;

public class UpmpAct extends BaseAct
{
    /**
     * Stays 1001 when the intent has no product_id extra.
     */
    private int productId = 1001;

    private TextView validityText;
    private TextView priceText;

    UpmpPayRequest payRequest;
    ProgressDialog progressDialog = null;
    String orderId = null;
    String payResultCode = null;
    private UpmpQueryRequest queryRequest;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upmp_act);
        
        handler = new PayResultHandler(this);
        this.productId = getIntent().getIntExtra("product_id", 1001);
        
        this.validityText = (TextView) findViewById(R.id.validity);
        this.priceText = (TextView) findViewById(R.id.price);

        View view = findViewById(R.id.pay);
        if (null != view)
        {
            view.setOnClickListener(this);
        }
        
        view = findViewById(R.id.btn_left);
        if (null != view)
        {
            view.setOnClickListener(this);
        }
        
        // Only ids 1001, 1002 and 1003 fill the validity and price texts; any other id leaves them
        // as the layout has them.
        if (this.productId == 1001)
        {
        	this.validityText.setText("30天");
        	this.priceText.setText("50元");
        }
        else if (this.productId == 1002)
        {
        	this.validityText.setText("100天");
        	this.priceText.setText("100元");
        }
        else if (this.productId == 1003)
        {
        	this.validityText.setText("365天");
        	this.priceText.setText("200元");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A null result returns before payResultCode is touched, so no message is sent.
        if (data == null)
        {
            return;
        }

        // Cleared first, so an unknown pay_result leaves it null and the check below sends
        // nothing.
        payResultCode = null;
        String str = data.getStringExtra("pay_result");
        if ("success".equalsIgnoreCase(str))
        {
            payResultCode = "00";
        }
        else if ("fail".equalsIgnoreCase(str))
        {
            payResultCode = "02";

        }
        else if ("cancel".equalsIgnoreCase(str))
        {
            payResultCode = "03";
        }
        
        // Only a recognised result posts message 102: success gives 00, fail 02 and cancel 03,
        // each matched ignoring case.
        if(!TextUtils.isEmpty(payResultCode))
        {
            handler.sendEmptyMessage(102);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.pay:
            {
                // A dialog that is already showing is reused, so repeated clicks do not stack
                // dialogs.
                if(progressDialog==null || !progressDialog.isShowing())
                    progressDialog = ProgressDialog.show(this, "提示", "正在连接,请稍候...", true);
                if (!progressDialog.isShowing())
                    progressDialog.show();
                // The previous query is cancelled before a new one replaces it in queryRequest.
                if (null != queryRequest)
                {
                    queryRequest.cancel();
                }
                queryRequest = new UpmpQueryRequest(this);
                queryRequest.setProductId(productId);
                queryRequest.setListener(new OrderResultListener(this));
                queryRequest.start();                
            }
            break;
            default:
                super.onClick(v);
                break;
        }
    }

    void dismissProgressDialog()
    {
        // The reference is cleared only after a showing dialog is dismissed, so the next pay click
        // creates a new dialog.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // Reports the payment result for the current order
    void startPayRequest()
    {
        // Same replace-after-cancel order as the query request in onClick.
        if (payRequest != null)
        {
            payRequest.cancel();
        }
        payRequest = new UpmpPayRequest(this);
        payRequest.setPayResult(orderId, payResultCode);
        payRequest.start();
    }

}
