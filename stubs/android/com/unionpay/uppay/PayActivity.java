// Stand-in for the UnionPay plugin's payment screen: billing is not rebuilt, so it takes no money and finishes with pay_result "cancel", unpaid; only a test's own call to answerPaidForTest makes it answer "success".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static volatile boolean paidForTest;

	/** Test hook: the next payments answer paid (true) or unpaid (false). */
	public static void answerPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", paidForTest ? "success" : "cancel"));
		finish();
	}
}
