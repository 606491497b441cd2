// Stand-in for the obfuscated Universal-Image-Loader (com.b.a) StorageUtils; hands on to UIL 1.9.5.
package com.b.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public final class h {
	/** The app's cache directory, on external storage when preferExternal and it is usable. */
	public static File a(Context context, boolean preferExternal) {
		return StorageUtils.getCacheDirectory(context, preferExternal);
	}
}
