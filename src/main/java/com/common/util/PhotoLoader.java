package com.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dorrobex.AppConfig;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Decodes a local (file:) image off the main thread, sized for the screen, and hands it to the listener on the main thread. */
public final class PhotoLoader {
	private static PhotoLoader instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized PhotoLoader getInstance() {
		if (instance == null) {
			instance = new PhotoLoader();
		}
		return instance;
	}

	/** listener.onLoadingComplete gets the image, or onLoadingFailed is called when it cannot be decoded. */
	public void load(final String uri, final ImageLoadingListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(Uri.parse(uri).getPath());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							listener.onLoadingComplete(uri, null, bitmap);
						} else {
							listener.onLoadingFailed(uri, null, new FailReason(FailReason.FailType.DECODING_ERROR, null));
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int max = Math.max(AppConfig.screenWidth, AppConfig.screenHeight);
		int sample = 1;
		while (max > 0 && Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= max) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
