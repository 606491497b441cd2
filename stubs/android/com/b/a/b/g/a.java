// Stand-in for the obfuscated Universal-Image-Loader (com.b.a) BitmapProcessor: turns a loaded bitmap into the one displayed.
package com.b.a.b.g;

import android.graphics.Bitmap;

public interface a {
	Bitmap a(Bitmap bitmap);
}
