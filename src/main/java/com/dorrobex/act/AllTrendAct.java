/*
 * Shows a TrendFragment filling the activity's content area; commitAllowingStateLoss lets the
 * commit go through even after state is saved.
 */
package com.dorrobex.act;

import android.os.Bundle;

import com.dorrobex.feed.TrendFragment;

public class AllTrendAct extends BaseAct {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TrendFragment()).commitAllowingStateLoss();
	}
}
