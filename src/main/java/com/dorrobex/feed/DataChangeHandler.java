package com.dorrobex.feed;

import com.common.util.FollowCacheListener;
import com.common.util.FollowCache;

/**
 * Renews the owner's cache when follows change, then sends message 106.
 */
final class DataChangeHandler implements FollowCacheListener {
    final SearchFragment owner;

    DataChangeHandler(SearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onFollowsChanged() {
        owner.cachedBriefs = FollowCache.getFollows();
        owner.handler.sendEmptyMessage(106);
    }
}
