/*
 * Keeps TrendAddAct's countView showing how many of 140 characters remain after each edit; only
 * afterTextChanged does work.
 */
package com.dorrobex.act;

import android.text.Editable;
import android.text.TextWatcher;

final class ContentWatcher implements TextWatcher {

	final TrendAddAct activity;

	ContentWatcher(TrendAddAct act) {
		this.activity = act;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Example: 25 characters typed gives 140 - 25 = 115 in the label.
		this.activity.countView.setText(String.format("还可以输入 %d 字", 140 - s.length()));
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
