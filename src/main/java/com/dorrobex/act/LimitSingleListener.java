/*
 * The other button of the send-limit dialog only records the "messSendLimMessSingle" analytics
 * event and starts nothing.
 */
package com.dorrobex.act;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class LimitSingleListener implements DialogInterface.OnClickListener {
  final LimitDialogRunnable runnable;

  LimitSingleListener(final LimitDialogRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    MobclickAgent.onEvent(runnable.pageOwner.chatAct, "messSendLimMessSingle");
  }
}
