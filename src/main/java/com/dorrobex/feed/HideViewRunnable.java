/*
 * Hides the given view when run; NearbyFragment posts it with a delay to clear a row's new-item
 * dot.
 */
package com.dorrobex.feed;

import android.view.View;

final class HideViewRunnable
  implements Runnable
{
  final NearbyFragment fragment;
  final View view;

  HideViewRunnable(NearbyFragment fragment, View view)
  {
    this.fragment = fragment;
    this.view = view;
  }

  @Override
  public final void run()
  {
    view.setVisibility(View.INVISIBLE);
  }
}
