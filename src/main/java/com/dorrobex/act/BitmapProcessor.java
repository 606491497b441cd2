package com.dorrobex.act;

import android.graphics.Bitmap;

import com.common.util.ImageScaler;

final class BitmapProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
	
	final PhotoGridAdapter adapter; 
	
	/**
	 * 构造函数
	 * @param adapter
	 */
	BitmapProcessor(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final Bitmap process(Bitmap bitmap) {
		// Passes every loaded bitmap to ImageScaler.processBitmap; PhotoGridAdapter adds this
		// only for masked cells.
		return ImageScaler.processBitmap(bitmap);
	}

}
