/*
 * Upgrade button of the dialog that ReceiveLockClickListener shows for a locked received message:
 * it logs "messReceiveLimMessPack" against the adapter's context and opens MembershipSelectAct
 * from the chat activity.
 */
package com.dorrobex.act;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

final class ReceiveLimitPackListener implements DialogInterface.OnClickListener {
  final ReceiveLockClickListener listener;

  ReceiveLimitPackListener(final ReceiveLockClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    MobclickAgent.onEvent(listener.adapter.getContext(), "messReceiveLimMessPack");
    final Intent intent = new Intent(listener.adapter.chatAct, MembershipSelectAct.class);
    listener.adapter.chatAct.startActivity(intent);
  }
}
