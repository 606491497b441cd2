/*
 * Opens a full-screen dialog with a trend's photo when its thumbnail is tapped. The dialog is kept
 * in the fragment's alertDialog field, so PreviewDismissListener, set on the dialog's view, can
 * close it on any tap.
 */
package com.dorrobex.feed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrobex.AppConfig;
import com.dorrobex.R;
import com.dorrobex.entity.TrendItem;
import com.common.util.ImageConfig;

final class PreviewClickListener
  implements View.OnClickListener
{
  final TrendAdapter adapter;

  PreviewClickListener(TrendAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v)
  {
    TrendItem item = (TrendItem)v.getTag();
    // Any preview still showing is dismissed first, since the field is about to be overwritten;
    // this keeps one dialog on screen.
    if ((adapter.fragment.alertDialog != null) && (adapter.fragment.alertDialog.isShowing())) {
      adapter.fragment.alertDialog.dismiss();
    }
    adapter.fragment.alertDialog = new Dialog(adapter.fragment.getHostActivity(), R.style.HalfTranslucentDialog);
    // Pressing back or tapping outside the content also closes the dialog.
    adapter.fragment.alertDialog.setCancelable(true);
    adapter.fragment.alertDialog.setCanceledOnTouchOutside(true);
    View view = LayoutInflater.from(adapter.fragment.getHostActivity()).inflate(R.layout.frag_preview_avata, null);

    ImageView avatar = (ImageView)view.findViewById(R.id.preview);

    // full-screen preview of the trend picture
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AppConfig.screenWidth, AppConfig.screenHeight);
    avatar.setLayoutParams(lp);
    view.setOnClickListener(new PreviewDismissListener(adapter));
    // The dialog loads item.photo, not the thumbnail drawn in the row.
    ImageConfig.getAvatarLoader().displayImage(item.photo, avatar, ImageConfig.photoOptions().build());

    adapter.fragment.alertDialog.setContentView(view);
    adapter.fragment.alertDialog.show();
  }
}
