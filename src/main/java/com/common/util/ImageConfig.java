package com.common.util;

import android.content.Context;

import com.dorrobex.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/** The app's image loaders (avatars and photos, each with its own disk cache folder) and their display options. */
public final class ImageConfig {
	private static final int[] PLACEHOLDERS = { R.drawable.placeholder_0, R.drawable.placeholder_1,
			R.drawable.placeholder_2, R.drawable.placeholder_3 };
	private static ImageLoader avatarLoader;
	private static ImageLoader photoLoader;

	/** Sets up both loaders once per process; later calls do nothing. */
	public static synchronized void init(Context context) {
		if (avatarLoader == null) {
			avatarLoader = create(context, "avatars");
			photoLoader = create(context, "photos");
		}
	}

	private static ImageLoader create(Context context, String folder) {
		File dir = new File(StorageUtils.getCacheDirectory(context, true), folder);
		dir.mkdirs();
		// ImageLoader's constructor is protected; an empty subclass gives each folder a loader of its own.
		ImageLoader loader = new ImageLoader() {
		};
		loader.init(new ImageLoaderConfiguration.Builder(context).diskCache(new UnlimitedDiskCache(dir)).build());
		return loader;
	}

	/** The loader for images fetched ahead of display (the avatar loader, so they land in its cache). */
	public static ImageLoader getLoader() {
		return avatarLoader;
	}

	public static ImageLoader getAvatarLoader() {
		return avatarLoader;
	}

	public static ImageLoader getPhotoLoader() {
		return photoLoader;
	}

	private static DisplayImageOptions.Builder cached() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
	}

	private static DisplayImageOptions.Builder withPlaceholder(int resId) {
		return cached().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId);
	}

	public static DisplayImageOptions.Builder defaultOptions() {
		return cached();
	}

	public static DisplayImageOptions.Builder avatarOptions() {
		return withPlaceholder(R.drawable.default_avatar);
	}

	/** Big avatars are not kept in the memory cache. */
	public static DisplayImageOptions.Builder largeAvatarOptions() {
		return withPlaceholder(R.drawable.default_avatar).cacheInMemory(false);
	}

	public static DisplayImageOptions.Builder photoOptions() {
		return withPlaceholder(R.drawable.default_photo);
	}

	/** Photo options that decode the image down to the size of its view. */
	public static DisplayImageOptions.Builder thumbnailOptions() {
		return withPlaceholder(R.drawable.default_photo).imageScaleType(ImageScaleType.EXACTLY);
	}

	/** A placeholder drawable that changes from row to row. */
	public static int getPlaceholder(int position) {
		return PLACEHOLDERS[position % PLACEHOLDERS.length];
	}
}
