package com.common.util;

import android.content.Context;

import com.b.a.b.Loader;
import com.b.a.b.e_2;
import com.b.a.c.h;
import com.dorrobex.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

/** The app's image loaders (avatars and photos, each with its own disk cache folder) and their display options. */
public final class ImageConfig {
	private static final int[] PLACEHOLDERS = { R.drawable.placeholder_0, R.drawable.placeholder_1,
			R.drawable.placeholder_2, R.drawable.placeholder_3 };
	private static Loader avatarLoader;
	private static Loader photoLoader;

	/** Sets up both loaders once per process; later calls do nothing. */
	public static synchronized void init(Context context) {
		if (avatarLoader == null) {
			avatarLoader = create(context, "avatars");
			photoLoader = create(context, "photos");
		}
	}

	private static Loader create(Context context, String folder) {
		File dir = new File(h.a(context, true), folder);
		dir.mkdirs();
		Loader loader = new Loader();
		loader.init(new ImageLoaderConfiguration.Builder(context).diskCache(new UnlimitedDiskCache(dir)).build());
		return loader;
	}

	/** The loader for images fetched ahead of display (the avatar loader, so they land in its cache). */
	public static Loader getLoader() {
		return avatarLoader;
	}

	public static Loader getAvatarLoader() {
		return avatarLoader;
	}

	public static Loader getPhotoLoader() {
		return photoLoader;
	}

	private static DisplayImageOptions.Builder cached() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
	}

	private static DisplayImageOptions.Builder withPlaceholder(int resId) {
		return cached().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId);
	}

	public static e_2 defaultOptions() {
		return new e_2(cached());
	}

	public static e_2 avatarOptions() {
		return new e_2(withPlaceholder(R.drawable.default_avatar));
	}

	/** Big avatars are not kept in the memory cache. */
	public static e_2 largeAvatarOptions() {
		return new e_2(withPlaceholder(R.drawable.default_avatar).cacheInMemory(false));
	}

	public static e_2 photoOptions() {
		return new e_2(withPlaceholder(R.drawable.default_photo));
	}

	/** Photo options that decode the image down to the size of its view. */
	public static e_2 thumbnailOptions() {
		return new e_2(withPlaceholder(R.drawable.default_photo).imageScaleType(ImageScaleType.EXACTLY));
	}

	/** A placeholder drawable that changes from row to row. */
	public static int getPlaceholder(int position) {
		return PLACEHOLDERS[position % PLACEHOLDERS.length];
	}
}
