package com.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorrobex.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Scales picked/taken pictures into AppConfig.cacheDir for upload, and blurs locked photos. */
public final class ImageScaler {

	/**
	 * Scales the image at path to fit maxWidth x maxHeight (never up), saves it as a JPEG in
	 * AppConfig.cacheDir and returns the file name, or null when it cannot be read or written.
	 */
	public static String compress(String path, int maxWidth, int maxHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
		if (scale < 1f) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		FileOutputStream out = null;
		try {
			String name = CommonUtils.md5(path + System.currentTimeMillis()) + ".jpg";
			out = new FileOutputStream(new File(AppConfig.cacheDir, name));
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out) ? name : null;
		} catch (Exception e) {
			return null;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static String scaleToCache(String path, int maxWidth, int maxHeight) {
		return compress(path, maxWidth, maxHeight);
	}

	public static String scaleImage(String path, int maxWidth, int maxHeight) {
		return compress(path, maxWidth, maxHeight);
	}

	/** Blurs a photo shown under the member lock: shrinks it to a tenth and stretches it back. */
	public static Bitmap processBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / 10), Math.max(1, h / 10), true);
		Bitmap blurred = Bitmap.createScaledBitmap(small, w, h, true);
		if (small != bitmap && small != blurred) {
			small.recycle();
		}
		return blurred;
	}
}
