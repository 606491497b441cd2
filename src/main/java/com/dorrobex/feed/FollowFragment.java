/*
 * Hosts three lists behind three tab buttons. A click marks only that button selected and replaces
 * the child fragment in follow_container with a new list for that tab. The first tab is the
 * default.
 */
package com.dorrobex.feed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.R;

/** The 好友 tab: who follows me, who I follow and my blacklist, one list at a time below three header buttons. */
public final class FollowFragment extends BaseListFragment {
	private static final int[] TABS = { R.id.follow_tab_fans, R.id.follow_tab_follow, R.id.follow_tab_black };
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.frag_follow, null);
		for (int id : TABS) {
			root.findViewById(id).setOnClickListener(this);
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After recreation, the child fragment manager already holds the last shown list, so the
		// default tab is picked only when the container is empty.
		if (getChildFragmentManager().findFragmentById(R.id.follow_container) == null) {
			show(R.id.follow_tab_fans);
		}
	}

	@Override
	public void onClick(View v) {
		show(v.getId());
	}

	private void show(int tab) {
		// Any id other than the first two tabs falls through to the blacklist. Each click builds a
		// new fragment, even for the tab already shown.
		Fragment list = tab == R.id.follow_tab_fans ? new FollowListFragment()
				: tab == R.id.follow_tab_follow ? new FollowedListFragment() : new BlacklistFragment();
		for (int id : TABS) {
			root.findViewById(id).setSelected(id == tab);
		}
		getChildFragmentManager().beginTransaction().replace(R.id.follow_container, list).commit();
	}
}
