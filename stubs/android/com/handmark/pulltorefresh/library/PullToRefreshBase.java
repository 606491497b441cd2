// Stand-in for Chris Banes' PullToRefresh library (com.handmark.pulltorefresh.library) PullToRefreshBase: the base of its pull-to-refresh views, holding their Mode and refresh listeners (here without the view argument).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase extends LinearLayout {
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Which ends of the list can be pulled. */
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	/** onRefresh() is called on a pull from the start. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** onPullDownToRefresh() on a pull from the start, onPullUpToRefresh() on a pull from the end. */
	public interface OnRefreshListener2 {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}
}
