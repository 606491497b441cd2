/*
 * Dialog button listener that logs "messSendNumMessPack" and then opens MembershipSelectAct from
 * the ChatAct it was built with.
 */
package com.dorrobex.act;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

final class SendNumPackListener implements DialogInterface.OnClickListener {
  final ChatAct chatAct;

  SendNumPackListener(final ChatAct chatAct) {
    this.chatAct = chatAct;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    MobclickAgent.onEvent(chatAct, "messSendNumMessPack");
    final Intent intent = new Intent(chatAct, MembershipSelectAct.class);
    chatAct.startActivity(intent);
  }
}
