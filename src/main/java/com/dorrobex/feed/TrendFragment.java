/*
 * Paged trend feed. Pulling down reloads page 1 and pulling up asks for pageIndex + 1, with one
 * GetAllTrendRequest kept at a time. FirstPageCallback and NextPageCallback post results to
 * TrendHandler, which installs or extends the TrendAdapter and advances pageIndex. The right
 * header button opens the post screen under a daily limit kept in the "trend_add" preferences, and
 * the left one finishes the host activity.
 */
package com.dorrobex.feed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorrobex.R;
import com.dorrobex.act.TrendAddAct;
import com.dorrobex.request.GetAllTrendRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

public final class TrendFragment extends BaseListFragment
  implements View.OnClickListener, AbsListView.OnScrollListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
{
  /**
   * The only request kept; every load cancels the previous one before replacing it.
   */
  private GetAllTrendRequest loader;
  /**
   * The last page that arrived with items; it starts at 1, and every first-page load resets it to
   * 1.
   */
  int pageIndex = 1;
  PullToRefreshListView pullList;
  /**
   * The latest scroll state from onScrollStateChanged, read by onLoadFailed.
   */
  private int scrollState;
  TrendAdapter adapter;
  ListView listView;

  // pull down: reload from the first page
  @Override
  public final void onPullDownToRefresh()
  {
    loadFirstPage();
  }

  private void loadFirstPage()
  {
    if (loader != null) {
      loader.cancel();
      loader = null;
    }
    pageIndex = 1;
    loader = new GetAllTrendRequest(getHostActivity());
    loader.setPage(pageIndex);
    loader.setListener(new FirstPageCallback(this));
    loader.send();
  }

  // pull up: load the following page
  @Override
  public final void onPullUpToRefresh()
  {
    if (loader != null) {
      loader.cancel();
      loader = null;
    }
    loader = new GetAllTrendRequest(getHostActivity());
    // pageIndex moves on only when the page arrives (TrendHandler, 101)
    loader.setPage(pageIndex + 1);
    loader.setListener(new NextPageCallback(this));
    loader.send();
  }

  @Override
  public final void onLoadFailed()
  {
    // The retry runs only while the list is idle. The mode is limited to pull-from-start before
    // setRefreshing, so the refresh happens at the top.
    if ((pullList != null) && (scrollState == SCROLL_STATE_IDLE)) {
      pullList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
      pullList.setRefreshing();
    }
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // TrendHandler must be in place before loadFirstPage, because both callbacks post to
    // fragment.handler.
    handler = new TrendHandler(this);
    loadFirstPage();
    pullList.setRefreshing();
  }

  @Override
  public final void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.btn_left:
      getHostActivity().finish();
      break;
    case R.id.btn_right:
      SharedPreferences prefs = getHostActivity().getSharedPreferences("trend_add", Context.MODE_PRIVATE);
      long now = System.currentTimeMillis();
      // With no stored time, last is -1, so the first tap always counts as a new day.
      long last = prefs.getLong("last_time", -1L);
      // the post counter starts over once a day has passed since the last reset
      if (now - last >= DateUtils.DAY_IN_MILLIS)
      {
        // Example: last reset 25 hours ago, so the counter becomes 0 and the post screen opens. At
        // 23 hours, the tap goes to the count check instead.
        prefs.edit().putLong("last_time", now).putInt("total_count", 0).commit();
        MobclickAgent.onEvent(getHostActivity(), "newStatusAddStatus");
        startActivity(new Intent(getHostActivity(), TrendAddAct.class));
      }
      else
      {
        int count = prefs.getInt("total_count", 0);
        // Posting is allowed while total_count is below 5; this branch only reads the counter.
        if (count < 5) {
          MobclickAgent.onEvent(getHostActivity(), "newStatusAddStatus");
          startActivity(new Intent(getHostActivity(), TrendAddAct.class));
        } else {
          showToast("");
        }
      }
      break;
    default:
      super.onClick(v);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.frag_trend, null);
    pullList = ((PullToRefreshListView)v.findViewById(R.id.list));
    View tip = v.findViewById(R.id.tip);
    pullList.setEmptyView(tip);
    // BOTH enables pull-down and pull-up; TrendHandler restores it after every result.
    pullList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
    pullList.setOnRefreshListener(this);
    // The adapter and scroll listener go on the inner ListView, not the wrapper.
    listView = ((ListView)pullList.getRefreshableView());
    listView.setOnScrollListener(this);
    listView.setDividerHeight(0);
    listView.setCacheColorHint(Color.TRANSPARENT);
    v.findViewById(R.id.btn_right).setOnClickListener(this);
    v.findViewById(R.id.btn_left).setOnClickListener(this);
    return v;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int newState)
  {
    scrollState = newState;
  }
}
