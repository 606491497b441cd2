package com.common.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/** A TabHost whose tabs are fragments: the current tab's fragment is attached to the content frame, the others detached. */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final HashMap<String, Tab> tabs = new HashMap<String, Tab>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private Tab current;
	private boolean attached;
	private OnTabChangeListener listener;

	private static final class Tab {
		final String tag;
		final Class<?> cls;
		Fragment fragment;

		Tab(String tag, Class<?> cls) {
			this.tag = tag;
			this.cls = cls;
		}
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Fragments go into the view with id realtabcontent when the layout has one, else into android.R.id.tabcontent. */
	public void setup(Context context, FragmentManager manager) {
		super.setup();
		this.context = context;
		this.manager = manager;
		int real = getResources().getIdentifier("realtabcontent", "id", context.getPackageName());
		containerId = real != 0 && findViewById(real) != null ? real : android.R.id.tabcontent;
		super.setOnTabChangedListener(this);
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		listener = l;
	}

	public void addTab(TabSpec spec, Class<?> cls) {
		spec.setContent(new TabContentFactory() {
			public View createTabContent(String tag) {
				return new View(context);
			}
		});
		Tab tab = new Tab(spec.getTag(), cls);
		tab.fragment = manager.findFragmentByTag(tab.tag);
		if (tab.fragment != null && !tab.fragment.isDetached()) {
			manager.beginTransaction().detach(tab.fragment).commit();
		}
		tabs.put(tab.tag, tab);
		addTab(spec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		show(getCurrentTabTag());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public void onTabChanged(String tag) {
		if (attached) {
			show(tag);
		}
		if (listener != null) {
			listener.onTabChanged(tag);
		}
	}

	private void show(String tag) {
		Tab next = tabs.get(tag);
		if (next == current) {
			return;
		}
		FragmentTransaction ft = manager.beginTransaction();
		if (current != null && current.fragment != null) {
			ft.detach(current.fragment);
		}
		if (next != null) {
			if (next.fragment == null) {
				next.fragment = Fragment.instantiate(context, next.cls.getName());
				ft.add(containerId, next.fragment, next.tag);
			} else {
				ft.attach(next.fragment);
			}
		}
		current = next;
		ft.commit();
		manager.executePendingTransactions();
	}
}
