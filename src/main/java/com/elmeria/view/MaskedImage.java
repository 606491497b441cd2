/*
 * Shows its drawable cut to the shape of a mask bitmap that each subclass supplies through
 * createMask. onDraw stretches the drawable to the view inside an offscreen layer, then draws the
 * mask over it in DST_IN mode, which keeps drawable pixels only where the mask has alpha.
 */
package com.elmeria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {
	private static final Xfermode maskMode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);
	private Paint paint = new Paint();
	private Bitmap maskBitmap;

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setFilterBitmap(false);
		paint.setXfermode(maskMode);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setFilterBitmap(false);
		paint.setXfermode(maskMode);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}

		try {
			int count = canvas.saveLayer(0, 0, getWidth(),
					getHeight(), null, Canvas.ALL_SAVE_FLAG);

			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
			// The mask is built on the first draw and rebuilt only when it is null or recycled, so
			// a change of view size does not rebuild it.
			if (maskBitmap == null || maskBitmap.isRecycled()) {
				maskBitmap = createMask();
			}
			canvas.drawBitmap(maskBitmap, 0, 0, paint);
			canvas.restoreToCount(count);
		} catch (Exception e) {
		}
	}

	public abstract Bitmap createMask();
}
