/*
 * Screen hosting a NearbyFragment that receives this activity's intent extras as its arguments. It
 * closes through the close button or a swipe from the left edge, and every finish plays a
 * slide-down exit animation.
 */
package com.dorrobex.act;

import android.os.Bundle;
import android.view.View;

import com.dorrobex.AppConfig;
import com.dorrobex.R;
import com.dorrobex.feed.NearbyFragment;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class VisitorAct extends BaseAct {

	private SwipeBackLayout swipeBackLayout;

	@Override
	public void finish() {
		super.finish();
		// Set right after finish so this close uses the slide-down exit; overriding finish applies
		// it to the close button and to any other finish call.
		overridePendingTransition(R.anim.none, R.anim.app_swipe_dowm);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.h_close:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor);
		NearbyFragment frag = new NearbyFragment();
		frag.setArguments(getIntent().getExtras());
		// commitAllowingStateLoss lets the add go through even after state was saved, though the
		// transaction may then be lost on restore.
		getSupportFragmentManager().beginTransaction().add(R.id.container, frag).commitAllowingStateLoss();
		View v = findViewById(R.id.h_close);
		if (v != null) {
			v.setOnClickListener(this);
		}
		setSwipeBackEnable(true);
		swipeBackLayout = getSwipeBackLayout();
		// The swipe edge is the left third of the screen, e.g. a 1080-pixel-wide screen gives a
		// 360-pixel edge.
		swipeBackLayout.setEdgeSize(AppConfig.screenWidth / 3);
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}
}
