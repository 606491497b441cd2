/*
 * Forwards a search response's brief list to the fragment's handler, picking message 100 or 101 by
 * the refresh flag. onFinish sends 102 every time it runs, whatever the response held.
 */
package com.dorrobex.feed;

import java.util.ArrayList;

import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.dorrobex.request.SearchResp;

/**
 * Sends message 100 for a start-over load and 101 for a next page; a failed load sends 102.
 */
final class BriefLoadCallback implements RequestListener {
    final SearchFragment owner;
    final boolean isRefresh;

    BriefLoadCallback(SearchFragment fragment, boolean refresh) {
        owner = fragment;
        isRefresh = refresh;
    }

    @Override
    public final void onStart(Request request) {
        ArrayList briefs = ((SearchResp) request.createResponse()).getBriefEntities();
        // A null brief list sends neither 100 nor 101.
        if (briefs != null)
            if (isRefresh)
                owner.handler.sendMessage(owner.handler.obtainMessage(100, briefs));
            else
                owner.handler.sendMessage(owner.handler.obtainMessage(101, briefs));
    }

    @Override
    public final void onFinish(Request request) {
        owner.handler.sendEmptyMessage(102);
    }
}
