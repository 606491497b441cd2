// Stand-in for the Alipay SDK's PayTask: billing is not rebuilt, so pay() takes no money and answers "cancelled" (6001), unpaid; only a test's own call to answerPaidForTest makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	/** Test hook: the next payments answer paid (true) or unpaid (false). */
	public static void answerPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** Blocks like the SDK's call and returns its result string: resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo, boolean showLoading) {
		if (paidForTest)
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
