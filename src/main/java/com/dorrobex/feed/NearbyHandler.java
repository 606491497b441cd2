/*
 * Applies NearbyFragment's request results on the handler's thread. Code 101 replaces the adapter
 * with the loaded visitors, 100 shows a toast, and both end the pull-to-refresh.
 */
package com.dorrobex.feed;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class NearbyHandler extends Handler
{
  final NearbyFragment fragment;

  NearbyHandler(NearbyFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // Messages that arrive after the host activity has finished are dropped.
    if (fragment.isHostFinished()) {
      return;
    }
    switch (msg.what) {
    case 100:
      fragment.showToast("");
      fragment.list.onRefreshComplete();
      break;
    case 101:
      fragment.adapter = new NearbyAdapter(fragment, fragment.getHostActivity(), (List)msg.obj);
      fragment.list.setAdapter(fragment.adapter);
      fragment.list.onRefreshComplete();
      break;
    default:
      super.handleMessage(msg);
    }
  }
}
