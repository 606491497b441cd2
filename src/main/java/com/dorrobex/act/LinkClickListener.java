/*
 * Opens a link from a received message by starting the Intent that ChatMessageAdapter stored in
 * the clicked view's tag.
 */
package com.dorrobex.act;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

final class LinkClickListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;

  LinkClickListener(final ChatMessageAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    final Intent intent = (Intent) v.getTag();
    // With no app able to handle the intent, the tap is dropped silently.
    try {
      adapter.chatAct.startActivity(intent);
    } catch (ActivityNotFoundException ignored) {
    }
  }
}
