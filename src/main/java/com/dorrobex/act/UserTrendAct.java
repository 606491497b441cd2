/*
 * Shows one user's trend posts in a pull-to-refresh list that pages both ways. onCreate takes the
 * user from the "uid" extra or else the session uid, sets title and add button, and loads page 1.
 * Pull-down reloads page 1 through TrendFirstPageListener; pull-up asks for pageIndex + 1 through
 * TrendNextPageListener, and since one loadTask field holds the request, each new load cancels the
 * last. Likes are kept as ".lc" files in the image cache directory, which ExpiredCacheCleaner
 * deletes after a week. The add button is refused once a stored count reaches five within a
 * 24-hour window.
 */
package com.dorrobex.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.request.GetUserTrendReq;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class UserTrendAct extends BaseAct implements AbsListView.OnScrollListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 {

	PullToRefreshListView trendList;
	ListView listView;
	UserTrendAdapter adapter;
	private int scrollState;

	int userId;
	/**
	 * Last page loaded, starting at 1.
	 */
	int pageIndex;
	private GetUserTrendReq loadTask;
	
	/**
	 * -1 means no user chosen yet; onCreate replaces it.
	 */
	public UserTrendAct() {
		userId=-1;
		pageIndex=1;
	}

	// Marker file "<name>.lc" in the cache directory
	static boolean isLiked(UserTrendAct act, String trendId) {
		// Only whether the file exists matters; it is created empty.
		return new File(StorageUtils.getCacheDirectory(act, true), trendId + ".lc").exists();
	}

	// Creates the marker file or refreshes its modification time
	static void markLiked(UserTrendAct act, String trendId) {
		File file = new File(StorageUtils.getCacheDirectory(act, true), trendId + ".lc");
		// Touching an existing marker restarts ExpiredCacheCleaner's seven-day countdown; a failed
		// create is ignored, so that like is then not remembered.
		if (file.exists()) {
			file.setLastModified(System.currentTimeMillis());
		} else {
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 加载第一页
	 */
	final void loadFirstPage() {
		// A pending load is cancelled so its reply cannot land after the new first page.
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
		pageIndex = 1;
		loadTask = new GetUserTrendReq(this);
		loadTask.setUidAndPage(userId, pageIndex);
		loadTask.setListener(new TrendFirstPageListener(this));
		loadTask.send();
	}

	@Override
	public final void onPullDownToRefresh() {
		loadFirstPage();
	}

	@Override
	public final void onPullUpToRefresh() {
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
		// pageIndex moves on only when the page arrives (UserTrendHandler, 101)
		loadTask = new GetUserTrendReq(this);
		loadTask.setUidAndPage(userId, pageIndex + 1);
		loadTask.setListener(new TrendNextPageListener(this));
		loadTask.send();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.h_add:
			// The window opens at the first add click after 24 hours have passed, which resets
			// last_time to now and total_count to 0. E.g. window opened at hour 0: a click at hour
			// 23 checks the count, a click at hour 25 opens a new window. With no stored time, -1
			// makes the gap huge, so a window opens.
			SharedPreferences sp = getSharedPreferences("trend_add", Context.MODE_PRIVATE);
			long lastTime = sp.getLong("last_time", -1l);
			long now = System.currentTimeMillis();
			// 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int.
			if (now - lastTime < 24 * 3600 * 1000) {
				int totalCount = sp.getInt("total_count", 0);
				if (totalCount >= 5) {
					showToast("发言不在多，要能让ta注意到你才够好！今天不能再说啦，ta已经悄悄关注你啦～～");
					return;
				}
			} else {
				// This resets the window only; total_count is not raised here.
				sp.edit().putLong("last_time", now).putInt("total_count", 0).commit();
			}
			MobclickAgent.onEvent(this, "newStatusAddStatus");
			startActivity(new Intent(this, TrendAddAct.class));
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trend_user);
		View v = findViewById(R.id.nav_back);
		if (v != null) {
			v.setOnClickListener(this);
		}
		v = findViewById(R.id.h_add);
		if (v != null) {
			v.setOnClickListener(this);
		}
		trendList = (PullToRefreshListView) findViewById(R.id.trend_list);
		trendList.setEmptyView(findViewById(R.id.layout_initial));

		// BOTH enables pull-down and pull-up, routing them to onPullDownToRefresh and
		// onPullUpToRefresh.
		trendList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		trendList.setOnRefreshListener(this);

		listView = (ListView) trendList.getRefreshableView();
		listView.setOnScrollListener(this);
		listView.setDividerHeight(0);
		// A cache color hint of 0 (transparent) turns off the list's solid-color fill while
		// scrolling.
		listView.setCacheColorHint(0);

		handler = new UserTrendHandler(this);
		// The -1 default is kept when the extra is absent; any negative value falls back to the
		// session uid.
		userId = getIntent().getIntExtra("uid", userId);
		if (userId < 0) {
			userId = UserSession.uid;
		}
		// Only the owner's own trends get the add button and the "my" title.
		if (userId != UserSession.uid) {
			findViewById(R.id.h_add).setVisibility(View.GONE);
			TextView title = (TextView) findViewById(R.id.h_title);
			if (title != null) {
				title.setText("Ta的动态");
			}
		} else {
			findViewById(R.id.h_add).setVisibility(View.VISIBLE);
			TextView title = (TextView) findViewById(R.id.h_title);
			if (title != null) {
				title.setText("我的动态");
			}
		}
		// The first page is requested here.
		loadFirstPage();
		// setRefreshing shows the refresh indicator.
		trendList.setRefreshing();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// TrendResumeTask runs 200 ms after each resume, through the handler created in onCreate.
		handler.postDelayed(new TrendResumeTask(this), 200l);
	}
}
