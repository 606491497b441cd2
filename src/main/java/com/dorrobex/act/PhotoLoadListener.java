package com.dorrobex.act;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Shows the picked photo as TrendAddAct's preview, with its delete button instead of the pick button. */
final class PhotoLoadListener extends SimpleImageLoadingListener {

	final TrendAddAct activity;

	PhotoLoadListener(TrendAddAct act) {
		this.activity = act;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		if (bitmap == null || activity.isFinishing()) {
			return;
		}
		activity.previewImage.setImageBitmap(bitmap);
		activity.previewImage.setVisibility(View.VISIBLE);
		activity.deleteButton.setVisibility(View.VISIBLE);
		activity.pickButton.setVisibility(View.GONE);
	}
}
