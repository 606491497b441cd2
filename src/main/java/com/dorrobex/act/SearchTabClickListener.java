/*
 * Click listener for the search tab: if that tab is already current, it calls onLoadFailed on the
 * fragment found by the same "tab_search" tag; otherwise it switches to that tab.
 */
package com.dorrobex.act;

import android.text.TextUtils;
import android.view.View;

import com.dorrobex.feed.BaseListFragment;

final class SearchTabClickListener implements View.OnClickListener {
	final HomeAct activity;
	
	SearchTabClickListener(HomeAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (TextUtils.equals(activity.tabHost.getCurrentTabTag(), "tab_search")) {
			BaseListFragment frag = (BaseListFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_search");
			// A null lookup, when the fragment isn't added, is skipped.
			if (frag != null) {
				frag.onLoadFailed();
			}
		} else {
			activity.tabHost.setCurrentTabByTag("tab_search");
		}
	}
}
