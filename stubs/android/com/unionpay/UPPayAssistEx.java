// Stand-in for the UnionPay (UPMP) payment SDK's UPPayAssistEx: startPay opens the stand-in plugin screen (com.unionpay.uppay.PayActivity) for a result, as the SDK does.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	public static final int PLUGIN_VALID = 0;

	/** Starts the plugin with the transaction number tn; mode "00" = production, "01" = test. The answer comes back in onActivityResult as the extra pay_result. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return PLUGIN_VALID;
	}
}
