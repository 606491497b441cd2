/*
 * Shows the daily free-message limit dialog after a failed send; MessageSendCallback posts it with
 * a delay, and it reaches the activity through that callback's chatAct.
 */
package com.dorrobex.act;

final class LimitDialogRunnable implements Runnable {
  final MessageSendCallback pageOwner;

  LimitDialogRunnable(final MessageSendCallback pageOwner) {
    this.pageOwner = pageOwner;
  }

  @Override
  public final void run() {
    pageOwner.chatAct.showConfirmDialog(
        "提示", "今天的免费私信息次数已用完，升级会员私信无限。", "升级会员", "继续单身",
        new LimitPackListener(this),
        new LimitSingleListener(this)
    );
  }
}
