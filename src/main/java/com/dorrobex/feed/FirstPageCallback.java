/*
 * Listener for the request that loads the first feed page. The parsed items, or a failure signal,
 * are posted to the fragment's TrendHandler, which then puts in a fresh adapter and ends the
 * refresh.
 */
package com.dorrobex.feed;

import android.os.Message;

import com.dorrobex.request.GetAllTrendResponse;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class FirstPageCallback
  implements RequestListener
{
  final TrendFragment fragment;

  FirstPageCallback(TrendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onStart(Request req)
  {
    GetAllTrendResponse response = (GetAllTrendResponse)req.createResponse();
    // 100: first page loaded
    Message msg = fragment.handler.obtainMessage(100, response.getItems());
    fragment.handler.sendMessage(msg);
  }

  @Override
  public final void onFinish(Request req)
  {
    // 102: loading failed
    fragment.handler.sendEmptyMessage(102);
  }
}
