/*
 * Runs when a non-member taps a locked received row. It shows the activity's confirm dialog with
 * ReceiveLimitPackListener and ReceiveLimitSingleListener, which both reach the adapter through
 * this instance.
 */
package com.dorrobex.act;

import android.view.View;

final class ReceiveLockClickListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;

  ReceiveLockClickListener(final ChatMessageAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(final View v) {
    adapter.chatAct.showConfirmDialog(
        "提示", "今天的免费私信息次数已用完，升级会员私信无限。", "升级会员", "继续单身",
        new ReceiveLimitPackListener(this),
        new ReceiveLimitSingleListener(this)
    );
  }
}
