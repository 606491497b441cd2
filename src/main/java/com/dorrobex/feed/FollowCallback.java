/*
 * Reports a follow request's result to the fragment's handler: state 1 sends message 107, and any
 * other state sends 108 with arg1 1 for a follow or 0 for an unfollow, and the caller's tag as
 * obj.
 */
package com.dorrobex.feed;

import android.os.Message;

import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class FollowCallback implements RequestListener {
    final SearchFragment owner;
    final boolean isFollow;
    final String tag;

    FollowCallback(SearchFragment fragment, boolean follow, String tag) {
        owner = fragment;
        isFollow = follow;
        this.tag = tag;
    }

    @Override
    public final void onStart(Request request) {
        if (request.createResponse().getState() == 1) {
            owner.handler.sendEmptyMessage(107);
        } else {
            Message message = owner.handler.obtainMessage(108, isFollow ? 1 : 0, 0, tag);
            owner.handler.sendMessage(message);
        }
    }

    @Override
    public final void onFinish(Request request) {
    }
}
