/*
 * Posts message 101 to MyPhotoAct's handler from onStart after a photo-delete request; onFinish
 * does nothing.
 */
package com.dorrobex.act;

import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class PhotoDeleteCallback implements RequestListener {

    final MyPhotoAct activity;

    PhotoDeleteCallback(MyPhotoAct act) {
        this.activity = act;
    }

    @Override
    public final void onFinish(Request request) {
    }

    @Override
    public final void onStart(Request request) {
        this.activity.handler.sendEmptyMessage(101);
    }

}
