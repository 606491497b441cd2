/*
 * Closes the preview dialog that PreviewClickListener stored on the fragment if it is still
 * showing; a tap after it has closed does nothing.
 */
package com.dorrobex.feed;

import android.view.View;

final class PreviewDismissListener
  implements View.OnClickListener
{
  final TrendAdapter adapter;

  PreviewDismissListener(TrendAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v)
  {
    if ((adapter.fragment.alertDialog != null) && (adapter.fragment.alertDialog.isShowing()))
      adapter.fragment.alertDialog.dismiss();
  }
}
