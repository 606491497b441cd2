/*
 * On any config change, whatever the flag, posts a BannerRefreshTask so updateBanner runs on the
 * handler's thread.
 */
package com.dorrobex.feed;

import com.dorrobex.ConfigListener;

final class ProfileChangeWatcher implements ConfigListener {
    final SearchFragment owner;

    ProfileChangeWatcher(SearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onConfigChanged(boolean isUserUpdate) {
        owner.handler.post(new BannerRefreshTask(this));
    }
}
