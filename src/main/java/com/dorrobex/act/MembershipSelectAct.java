/*
 * Membership chooser screen. onCreate sets the layout and registers this activity as click
 * listener on back and on both choices. onClick opens MembershipAct or Membership2Act by view id.
 */
package com.dorrobex.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorrobex.R;

/**
 * 会员服务：选择 VIP 会员或私信包
 */
public class MembershipSelectAct extends BaseAct {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_vip:
			startActivity(new Intent(this, MembershipAct.class));
			break;
		case R.id.select_msg_pack:
			startActivity(new Intent(this, Membership2Act.class));
			break;
		default:
			// Any other id, including nav_back, is left to BaseAct's onClick.
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.membership_select);
		findViewById(R.id.nav_back).setOnClickListener(this);
		findViewById(R.id.select_vip).setOnClickListener(this);
		findViewById(R.id.select_msg_pack).setOnClickListener(this);
	}
}
