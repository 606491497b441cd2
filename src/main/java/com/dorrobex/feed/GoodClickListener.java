/*
 * Handles a tap on a trend's like counter. For another user's trend it records the like with a
 * marker file in the cache directory, raises the shown count and sends a SetTrendLikeRequest.
 * TrendAdapter reads the same marker to draw the counter as selected.
 */
package com.dorrobex.feed;

import android.view.View;
import android.widget.TextView;

import com.dorrobex.UserSession;
import com.dorrobex.entity.TrendItem;
import com.dorrobex.request.SetTrendLikeRequest;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

final class GoodClickListener
  implements View.OnClickListener
{
  final TrendAdapter adapter;

  GoodClickListener(TrendAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v)
  {
    TrendItem item = (TrendItem)v.getTag();
    // The user's own trends are ignored here, and TrendAdapter also disables the counter for them.
    if (UserSession.uid != item.userId) {
      File likedMarker = new File(StorageUtils.getCacheDirectory(adapter.fragment.getHostActivity(), true), item.id + ".lc");
      // An existing marker means this trend was liked before, so no second request is sent and
      // only a toast is shown.
      if (likedMarker.exists()) {
        adapter.fragment.showToast("");
      } else {
        // remember the like with a marker file "<trend id>.lc"
        likedMarker = new File(StorageUtils.getCacheDirectory(adapter.fragment.getHostActivity(), true), item.id + ".lc");
        if (likedMarker.exists()) {
          likedMarker.setLastModified(System.currentTimeMillis());
        }
        else
          try {
            likedMarker.createNewFile();
          }
          catch (IOException e) {
          }
        item.likeCount += 1;
        ((TextView)v).setText(String.valueOf(item.likeCount));
        SetTrendLikeRequest loader = new SetTrendLikeRequest(adapter.fragment.getHostActivity());
        loader.setUserTrendId(item.id);
        loader.send();
        v.setSelected(true);
      }
      // The analytics event is logged on every tap on another user's trend, repeated likes
      // included.
      MobclickAgent.onEvent(adapter.fragment.getHostActivity(), "statusGood");
    }
  }
}
