/*
 * Handles taps on a received message hidden for containing contact details by asking the activity
 * for a confirm dialog. Its two button listeners are MembershipPackClickListener and
 * SingleMessageClickListener, each given this instance.
 */
package com.dorrobex.act;

import android.view.View;

final class ContactClickListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;

  ContactClickListener(final ChatMessageAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(final View v) {
    adapter.chatAct.showConfirmDialog(
        "提示", "私信中有联系方式或其它特殊信息，会员才能查看。", "升级会员", "暂不查看",
        new MembershipPackClickListener(this),
        new SingleMessageClickListener(this)
    );
  }
}
