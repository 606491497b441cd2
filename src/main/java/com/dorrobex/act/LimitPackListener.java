/*
 * Button listener of the send-limit dialog built by LimitDialogRunnable: it logs the
 * "messSendLimMessPack" analytics event and opens MembershipSelectAct, reaching the activity
 * through the runnable and its callback.
 */
package com.dorrobex.act;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

final class LimitPackListener implements DialogInterface.OnClickListener {
  final LimitDialogRunnable runnable;

  LimitPackListener(final LimitDialogRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    MobclickAgent.onEvent(runnable.pageOwner.chatAct, "messSendLimMessPack");
    final Intent intent = new Intent(runnable.pageOwner.chatAct, MembershipSelectAct.class);
    runnable.pageOwner.chatAct.startActivity(intent);
  }
}
