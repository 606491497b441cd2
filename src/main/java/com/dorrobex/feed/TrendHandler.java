/*
 * Applies feed results on the handler's thread. Code 100 installs a new TrendAdapter with the
 * first page, 101 appends a next page and 102 reports a failure. Every case restores both pull
 * directions and ends the refresh.
 */
package com.dorrobex.feed;

import android.os.Handler;
import android.os.Message;

import com.dorrobex.entity.TrendItem;

import java.util.ArrayList;

final class TrendHandler extends Handler
{
  final TrendFragment fragment;

  TrendHandler(TrendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // Results that arrive after the host activity has finished are dropped.
    if (fragment.isHostFinished()) {
      return;
    }
    switch (msg.what) {
    case 100:
      fragment.adapter = new TrendAdapter(fragment, fragment.getHostActivity(), (ArrayList)msg.obj);
      fragment.listView.setAdapter(fragment.adapter);
      fragment.pullList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
      fragment.pullList.onRefreshComplete();
      break;
    case 101:
      ArrayList items = (ArrayList)msg.obj;
      // An empty page leaves pageIndex unchanged, so the next pull-up asks for the same page
      // again.
      if (items.size() == 0) {
        fragment.showToast("");
      }
      else {
        // Example: page 2 arrives, pageIndex goes from 1 to 2, and the next pull-up requests page
        // 3.
        fragment.pageIndex++;
        for (TrendItem item : (ArrayList<TrendItem>)items) {
          fragment.adapter.add(item); }
        fragment.adapter.notifyDataSetChanged();
      }
      fragment.pullList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
      fragment.pullList.onRefreshComplete();
      break;
    case 102:
      fragment.showToast("");
      fragment.pullList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
      fragment.pullList.onRefreshComplete();
      break;
    default:
      super.handleMessage(msg);
    }
  }
}
