// Stand-in for the Alipay SDK's PayTask: billing is not rebuilt, so pay() takes no money and always answers "cancelled" (6001), unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Blocks like the SDK's call and returns its result string: resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
