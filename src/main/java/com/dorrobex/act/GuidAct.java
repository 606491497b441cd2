/*
 * Splash and guide screen. onCreate sets a GuideLayoutListener on the root layout;
 * loadGuideDrawable reads the root's size, so it only gives a useful result after layout. It
 * deletes expired guide images (files, then rows) and runs GuideImageFetcher. It then picks the
 * newest image valid now, or the default resource if none is usable. Finally it scales the picture
 * to cover the root and crops what overflows.
 */
package com.dorrobex.act;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dorrobex.AichengApp;
import com.dorrobex.R;
import com.dorrobex.model.DatabaseHelper;
import com.common.util.GuideImageFetcher;

import java.io.File;

public class GuidAct extends BaseAct {

	/** 删除过期引导图，取当前有效的引导图（无则用默认图），按根布局大小缩放裁剪 */
	static BitmapDrawable loadGuideDrawable(GuidAct act) {
		GuideImageFetcher guideImageFetcher = new GuideImageFetcher();
		SQLiteDatabase writableDatabase = DatabaseHelper.getInstance(act.getApplicationContext()).getWritableDatabase();
		if (writableDatabase != null) {
			long now = System.currentTimeMillis();
			// Expired rows (endtime before now) are read first so their files can be removed
			// before the rows themselves are deleted.
			Cursor cursor = writableDatabase.query("guide_image", new String[]{"imagepath"}, "endtime<?",
					new String[]{String.valueOf(now)}, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					File file = new File(path);
					if (file.exists()) {
						file.delete();
					}
				}
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			try {
				writableDatabase.delete("guide_image", "endtime<?", new String[]{String.valueOf(now)});
			} catch (SQLiteException e) {}
		}
		guideImageFetcher.fetch(act.getApplicationContext());
		SQLiteDatabase readableDatabase = DatabaseHelper.getInstance(act.getApplicationContext()).getReadableDatabase();
		String imagePath;
		if (readableDatabase == null) {
			imagePath = null;
		} else {
			long now = System.currentTimeMillis();
			// A row is valid when starttime <= now <= endtime; ordering by _id DESC makes the
			// newest such row win.
			Cursor cursor = readableDatabase.query("guide_image", new String[]{"imagepath"},
					"starttime<=? and endtime>=?",
					new String[]{String.valueOf(now), String.valueOf(now)}, null, null,
					"_id DESC");
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				imagePath = cursor.getString(0);
			} else {
				imagePath = null;
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		Bitmap bitmap;
		if (!TextUtils.isEmpty(imagePath)) {
			bitmap = BitmapFactory.decodeFile(imagePath);
			// 太小的图不用
			if (bitmap != null && (bitmap.getWidth() < 320 || bitmap.getHeight() < 480)) {
				if (bitmap != null) {
					bitmap.recycle();
				}
				bitmap = null;
			}
		} else {
			bitmap = null;
		}
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Turning off density scaling decodes the default image at its stored pixel size.
			options.inScaled = false;
			bitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.guide_default, options);
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int viewHeight = act.findViewById(R.id.layout_root).getHeight();
		int viewWidth = act.findViewById(R.id.layout_root).getWidth();
		// Aspect ratios are compared by cross-multiplying. Example: bitmap 720x1280 in a 1080x1920
		// view gives 1382400 on both sides, so it is used unscaled.
		int widthByViewHeight = bitmapWidth * viewHeight;
		int heightByViewWidth = bitmapHeight * viewWidth;
		BitmapDrawable drawable;
		if (widthByViewHeight == heightByViewWidth) {
			drawable = new BitmapDrawable(act.getResources(), bitmap);
		} else {
			int scaledWidth;
			int scaledHeight;
			if (widthByViewHeight > heightByViewWidth) {
				// A relatively wider bitmap is fitted to the view height. Example: 800x1280 in
				// 1080x1920 gives 1536000 > 1382400, so it scales to 1200x1920 and offsetX is
				// (1200-1080)/2 = 60.
				scaledWidth = bitmapWidth * viewHeight / bitmapHeight;
				scaledHeight = viewHeight;
			} else {
				// A relatively taller bitmap is fitted to the view width. Example: 720x1440 in
				// 1080x1920 scales to 1080x2160; offsetX is 0 and only the top 1920 rows are
				// copied.
				scaledHeight = bitmapHeight * viewWidth / bitmapWidth;
				scaledWidth = viewWidth;
			}
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
			if (scaledBitmap != bitmap && bitmap != null) {
				bitmap.recycle();
			}
			int scaledBitmapWidth = scaledBitmap.getWidth();
			int offsetX = (scaledBitmapWidth - viewWidth) / 2;
			if (offsetX < 0) {
				offsetX = 0;
			}
			// The result has exactly the root's size, so the drawable fills it without further
			// scaling.
			Bitmap result = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(scaledBitmap, new Rect(offsetX, 0, scaledBitmapWidth - offsetX, viewHeight),
					new Rect(0, 0, viewWidth, viewHeight), null);
			canvas.save(31);
			canvas.restore();
			if (scaledBitmap != null) {
				scaledBitmap.recycle();
			}
			drawable = new BitmapDrawable(act.getResources(), result);
		}
		return drawable;
	}

	/**
	 * Back does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The translucent status flag is added before the content view is set, on KitKat and
		// later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		handler = new Handler();
		// The listener fires once the root has a size, which loadGuideDrawable needs for its
		// scaling.
		findViewById(R.id.layout_root).getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		((AichengApp) this.getApplicationContext()).initWithSplash();
	}
}
