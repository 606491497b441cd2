package com.dorrobex.feed;

import com.common.util.GuideCallback;
import com.common.util.GuideManager;

/**
 * Renews the owner's cache when guides change, then sends message 106.
 */
final class DataChangeHandler implements GuideCallback {
    final SearchFragment owner;

    DataChangeHandler(SearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onGuideChanged() {
        owner.cachedBriefs = GuideManager.getGuides();
        owner.handler.sendEmptyMessage(106);
    }
}
