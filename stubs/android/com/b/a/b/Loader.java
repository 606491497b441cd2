// Stand-in for the obfuscated Universal-Image-Loader (com.b.a) ImageLoader: its own UIL 1.9.5 instance (own caches) with the short names callers use.
package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Loader extends ImageLoader {
	/** Loads the image at uri into view. */
	public void a(String uri, ImageView view, DisplayImageOptions options) {
		displayImage(uri, view, options);
	}

	/** Loads the image at uri into the caches without showing it. */
	public void a(String uri, DisplayImageOptions options) {
		loadImage(uri, options, null);
	}
}
