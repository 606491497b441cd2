// Stand-in for the obfuscated Universal-Image-Loader (com.b.a) DisplayImageOptions.Builder; builds real UIL 1.9.5 options.
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class e_2 {
	private final DisplayImageOptions.Builder builder;

	public e_2(DisplayImageOptions.Builder builder) {
		this.builder = builder;
	}

	/** Image shown while loading. */
	public e_2 a(int resId) {
		builder.showImageOnLoading(resId);
		return this;
	}

	/** Image shown for an empty url. */
	public e_2 b(int resId) {
		builder.showImageForEmptyUri(resId);
		return this;
	}

	/** Image shown when loading fails. */
	public e_2 c(int resId) {
		builder.showImageOnFail(resId);
		return this;
	}

	/** Processes each bitmap before it is displayed (after the memory cache). */
	public e_2 a(final com.b.a.b.g.a processor) {
		builder.postProcessor(new BitmapProcessor() {
			public Bitmap process(Bitmap bitmap) {
				return processor.a(bitmap);
			}
		});
		return this;
	}

	public DisplayImageOptions f() {
		return builder.build();
	}

	public DisplayImageOptions build() {
		return builder.build();
	}

	/** Builds options that decode the image down to the size of its view. */
	public DisplayImageOptions thumbnailOptions() {
		return builder.imageScaleType(ImageScaleType.EXACTLY).build();
	}
}
