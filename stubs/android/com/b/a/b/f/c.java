// Stand-in for the obfuscated Universal-Image-Loader (com.b.a) SimpleImageLoadingListener over UIL 1.9.5: a(bitmap) gets the loaded bitmap, or null when loading failed.
package com.b.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class c extends SimpleImageLoadingListener {
	public void a(Bitmap bitmap) {
	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
		a(bitmap);
	}

	@Override
	public void onLoadingFailed(String uri, View view, FailReason reason) {
		a(null);
	}
}
