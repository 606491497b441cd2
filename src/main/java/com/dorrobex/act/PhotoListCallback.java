/*
 * Stores the photo list from a PhotoListResponse in MyPhotoAct and then posts 100 to its handler.
 * onFinish does nothing.
 */
package com.dorrobex.act;

import com.dorrobex.request.PhotoListResponse;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class PhotoListCallback implements RequestListener {

    final MyPhotoAct activity;

    PhotoListCallback(MyPhotoAct act) {
        this.activity = act;
    }

    @Override
    public final void onFinish(Request request) {
    }

    @Override
    public final void onStart(Request request) {
        PhotoListResponse resp = (PhotoListResponse) request.createResponse();
        // The list is assigned before 100 is posted, so the handler sees the new list.
        this.activity.photoList = resp.getPhotos();
        this.activity.handler.sendEmptyMessage(100);
    }

}
