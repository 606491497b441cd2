/*
 * Supplies a one-page pager for the chat screen, creating a fresh PlaceholderFragment whenever the
 * pager asks for its page.
 */
package com.dorrobex.act;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorrobex.feed.PlaceholderFragment;

final class ChatPagerAdapter extends FragmentPagerAdapter implements com.viewpagerindicator.IconPagerAdapter {
  final ChatAct chatAct;

  public ChatPagerAdapter(final ChatAct chatAct, final FragmentManager fragmentManager) {
    super(fragmentManager);
    this.chatAct = chatAct;
  }

  @Override
  public final Fragment getItem(final int position) {
    // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
    return PlaceholderFragment.newInstance();
  }

  @Override
  public final int getCount() {
    return 1;
  }
}
