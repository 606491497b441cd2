/*
 * Other button of the locked received message dialog; it records only the
 * "messReceiveLimMessSingle" analytics event, using the context the adapter was built with.
 */
package com.dorrobex.act;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class ReceiveLimitSingleListener implements DialogInterface.OnClickListener {
  final ReceiveLockClickListener listener;

  ReceiveLimitSingleListener(final ReceiveLockClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    MobclickAgent.onEvent(listener.adapter.getContext(), "messReceiveLimMessSingle");
  }
}
