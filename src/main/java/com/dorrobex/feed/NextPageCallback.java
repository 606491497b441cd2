/*
 * Listener for the request that loads the next feed page. The parsed items, or a failure signal,
 * go to the fragment's TrendHandler, which appends them and advances pageIndex only when some
 * arrived.
 */
package com.dorrobex.feed;

import android.os.Message;

import com.dorrobex.request.GetAllTrendResponse;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class NextPageCallback
  implements RequestListener
{
  final TrendFragment fragment;

  NextPageCallback(TrendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onStart(Request req)
  {
    GetAllTrendResponse response = (GetAllTrendResponse)req.createResponse();
    // 101: next page loaded
    Message msg = fragment.handler.obtainMessage(101, response.getItems());
    fragment.handler.sendMessage(msg);
  }

  @Override
  public final void onFinish(Request req)
  {
    // 102: loading failed
    fragment.handler.sendEmptyMessage(102);
  }
}
