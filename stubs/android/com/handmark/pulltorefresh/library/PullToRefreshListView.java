// Stand-in for Chris Banes' PullToRefresh library (com.handmark.pulltorefresh.library) PullToRefreshListView: a ListView whose first row is a non-selectable header holding the pull-down progress bar, as the library's loading view is (with a bar above the list for when an empty list hides itself), above a progress bar for pulling up; pulling down at the top (or up at the end in BOTH mode) refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PullToRefreshListView extends PullToRefreshBase {
	private final ListView list;
	private final FrameLayout frame;
	private final ProgressBar header, top, footer;
	private final int slop, threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener listener;
	private OnRefreshListener2 listener2;
	private boolean refreshing;
	private int pull;
	private float downY;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A release refreshes once the halved drag reaches a fixed 60 dp; the library instead
		// measures the pull against the size of its header loading view.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		// Bare spinners replace the library's loading views, which also show pull, release and
		// refreshing labels.
		header = bar(context);
		top = bar(context);
		footer = bar(context);
		list = new ListView(context);
		FrameLayout headerRow = new FrameLayout(context);
		headerRow.addView(header, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL));
		list.addHeaderView(headerRow, null, false);
		frame = new FrameLayout(context);
		frame.addView(list, new FrameLayout.LayoutParams(-1, -1));
		addView(top);
		addView(frame, new LayoutParams(-1, 0, 1f));
		addView(footer);
	}

	private static ProgressBar bar(Context context) {
		ProgressBar bar = new ProgressBar(context);
		bar.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(-2, -2);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		bar.setLayoutParams(lp);
		return bar;
	}

	public void setAdapter(ListAdapter adapter) {
		list.setAdapter(adapter);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
		listener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		listener2 = listener;
		this.listener = null;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		list.setOnItemClickListener(l);
	}

	public void setEmptyView(View empty) {
		if (empty.getParent() != null) {
			((ViewGroup) empty.getParent()).removeView(empty);
		}
		frame.addView(empty, new FrameLayout.LayoutParams(-1, -1));
		list.setEmptyView(empty);
	}

	public ListView getRefreshableView() {
		return list;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		top.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	public void setRefreshing() {
		if (!refreshing) {
			refresh(true);
		}
	}

	private void refresh(boolean fromStart) {
		refreshing = true;
		ListAdapter adapter = list.getAdapter();
		(fromStart ? adapter == null || adapter.isEmpty() ? top : header : footer).setVisibility(VISIBLE);
		if (listener2 != null) {
			if (fromStart) {
				listener2.onPullDownToRefresh();
			} else {
				listener2.onPullUpToRefresh();
			}
		} else if (listener != null && fromStart) {
			listener.onRefresh();
		}
	}

	/** The first row below the header (which a selection skips) shows whole. */
	private boolean atTop() {
		return list.getCount() == 0 || list.getFirstVisiblePosition() <= list.getHeaderViewsCount()
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean atEnd() {
		int n = list.getChildCount();
		return n > 0 && list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(n - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pull = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && pull == 0) {
			float dy = ev.getY() - downY;
			if (dy > slop && atTop()) {
				pull = 1;
			} else if (dy < -slop && mode == Mode.BOTH && atEnd()) {
				pull = -1;
			}
		}
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pull == 0 && !onInterceptTouchEvent(ev)) {
			return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
		}
		float dy = (ev.getY() - downY) / 2;
		dy = pull > 0 ? Math.max(0, dy) : Math.min(0, dy);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			frame.setTranslationY(dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			frame.animate().translationY(0);
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= threshold) {
				refresh(pull > 0);
			}
			pull = 0;
			break;
		}
		return true;
	}
}
