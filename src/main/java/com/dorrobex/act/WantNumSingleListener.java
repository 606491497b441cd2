/*
 * Dialog button listener that only records the "messWantNumMessSingle" analytics event against its
 * ChatAct.
 */
package com.dorrobex.act;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class WantNumSingleListener implements DialogInterface.OnClickListener {
  final ChatAct chatAct;

  WantNumSingleListener(final ChatAct chatAct) {
    this.chatAct = chatAct;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    MobclickAgent.onEvent(chatAct, "messWantNumMessSingle");
  }
}
