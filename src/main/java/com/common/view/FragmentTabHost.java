package com.common.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

/**
 * The support library's FragmentTabHost (fragments go into the layout's android:inflatedId,
 * realtabcontent), with tabs that take no arguments, and whose listener hears of a tab change once
 * the tab's fragment is in place.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {
	private FragmentManager manager;
	private OnTabChangeListener listener;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager) {
		super.setup(context, manager);
		this.manager = manager;
	}

	public void addTab(TabSpec spec, Class<?> cls) {
		addTab(spec, cls, null);
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		listener = l;
	}

	@Override
	public void onTabChanged(String tabId) {
		super.onTabChanged(tabId);
		manager.executePendingTransactions();
		if (listener != null) {
			listener.onTabChanged(tabId);
		}
	}
}
