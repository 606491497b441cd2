/*
 * User's own photo album: it loads the photo list from the server, pages through it in a ViewPager
 * with a position counter, and lets the user add a photo by camera or by gallery crop, or delete
 * the current one. onCreate installs MyPhotoHandler and calls loadPhotos, whose PhotoListCallback
 * receives the list. showPhotos then builds the pager adapter and refreshes the title through
 * onPageSelected(0). Adding starts the camera (request 1000) or the picker (request 1001).
 * onActivityResult compresses the returned image into tempFile under cacheDir and starts
 * PhotoUploadThread, with showUploadDialog and hideUploadDialog managing the progress dialog.
 * currentIndex, which onPageSelected keeps, chooses the photo that delete removes.
 */
package com.dorrobex.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.AppConfig;
import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.entity.PhotoEntity;
import com.dorrobex.request.DelPhotoRequest;
import com.dorrobex.request.GetPhotoListReq;
import com.common.util.FileUtils;
import com.common.util.ImageScaler;
import com.common.view.DepthPageTransformer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * 我的相册
 * 
 */
public class MyPhotoAct extends BaseAct implements ViewPager.OnPageChangeListener {

	ViewPager photoPager;
	/**
	 * Raw list whose elements are cast to PhotoEntity. onPageSelected reads its size without a
	 * null check, so it must be set before any page is selected.
	 */
	ArrayList photoList;
	/**
	 * Set only when the list is non-empty, so the delete branch checks it against the list bounds
	 * again.
	 */
	private int currentIndex;
	private GetPhotoListReq photoLoader;
	private DelPhotoRequest photoDeleteTask;
	/**
	 * Media-store row created for the camera to write into. onActivityResult reads its file path
	 * and then clears it.
	 */
	Uri captureUri;
	/**
	 * Fixed crop output path. pickPhoto deletes the old file here first, and when the gallery
	 * result carries no Uri, onActivityResult reads the image from this same path.
	 */
	final Uri pickUri = Uri.parse("file:///" + AppConfig.sdcardDir
			+ "temp_pick.jpg");
	/**
	 * Compressed image to upload, placed in cacheDir. It is set to null when compression yields no
	 * name.
	 */
	File tempFile;
	ProgressDialog uploadDialog;
	private TextView titleView;

	final void loadPhotos() {
		if (photoLoader != null) {
			photoLoader.cancel();
		}
		photoLoader = new GetPhotoListReq(this);
		photoLoader.setUserId(UserSession.uid);
		photoLoader.setListener(new PhotoListCallback(this));
		photoLoader.send();
	}

	// 调用相机拍照，照片写入媒体库
	static void takePhoto(final MyPhotoAct act) {
		final Date now = new Date(System.currentTimeMillis());
		// The name is "img_" plus 14 timestamp digits to the second, so two shots in the same
		// second get the same name.
		final String fileName = "img_" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + ".jpg";
		final String description = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
		try {
			final Intent it = new Intent("android.media.action.IMAGE_CAPTURE", null);
			final ContentValues values = new ContentValues(3);
			values.put("_display_name", fileName);
			values.put("description", description);
			values.put("mime_type", "image/jpeg");
			// Inserting the row first gives the camera a content Uri to write to through the
			// "output" extra. captureUri keeps it for the result.
			act.captureUri = act.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			it.putExtra("output", act.captureUri);
			act.startActivityForResult(it, 1000);
		} catch (final Exception e) {
			// Any failure, such as no camera app or a failed insert, posts 104 instead of
			// crashing.
			act.handler.sendEmptyMessage(104);
		}
	}

	final void deleteTempFile() {
		// This reuses the tempFile field. Afterwards it is null if a file was deleted, otherwise
		// it still refers to the missing temp_pick.jpg path.
		tempFile = new File(AppConfig.sdcardDir, "temp_pick.jpg");
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
			tempFile = null;
		}
	}

	// 从相册选择照片并裁剪
	static void pickPhoto(final MyPhotoAct act) {
		try {
			// Removing the old crop output first means a stale file at pickUri cannot be mistaken
			// for the new result when the picker returns no Uri.
			act.deleteTempFile();
			final Intent picIT = new Intent("android.intent.action.GET_CONTENT", null);
			picIT.setType("image/*");
			// These extras ask for a 2:3 crop, written as JPEG to pickUri instead of being
			// returned in the result Intent.
			picIT.putExtra("crop", "true");
			picIT.putExtra("aspectX", 2);
			picIT.putExtra("aspectY", 3);
			picIT.putExtra("scale", true);
			picIT.putExtra("return-data", false);
			picIT.putExtra("output", act.pickUri);
			picIT.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			picIT.putExtra("noFaceDetection", true);
			act.startActivityForResult(picIT, 1001);
		} catch (final Exception e) {
			// Failure posts 105, the same message used when the gallery result has no data.
			act.handler.sendEmptyMessage(105);
		}
	}

	static void showPhotos(final MyPhotoAct act) {
		// A new adapter restarts the pager at position 0. Calling onPageSelected(0) directly
		// updates the caption, counter and empty-state view for the new list.
		act.photoPager.setAdapter(new PhotoPagerAdapter(act, act.photoList));
		act.onPageSelected(0);
	}

	static void showUploadDialog(final MyPhotoAct act) {
		// A new dialog is shown only when none is visible, so repeated calls do not stack dialogs.
		if (act.uploadDialog == null || !act.uploadDialog.isShowing()) {
			act.uploadDialog = ProgressDialog.show(act, "", "正在上传,请稍候...", true);
		}
	}

	static void hideUploadDialog(final MyPhotoAct act) {
		if (act.uploadDialog != null && act.uploadDialog.isShowing()) {
			// Dismiss errors are swallowed, and the reference is cleared either way.
			try {
				act.uploadDialog.dismiss();
			} catch (final Exception e) {
			}
			act.uploadDialog = null;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// -1 is Activity.RESULT_OK, so cancelled results are ignored.
		if (resultCode == -1) {
			// Each case either breaks to start the upload below, which happens only after tempFile
			// was found to exist, or returns without uploading.
			switch (requestCode) {
			// 拍照返回
			case 1000:
				if (captureUri != null) {
					// Maps the media-store row back to a filesystem path through its _data column.
					final Cursor c = getContentResolver().query(captureUri,
							new String[] { "_data" }, null, null, null);
					if (c != null && c.moveToFirst()) {
						final String outputFile = c.getString(c.getColumnIndex("_data"));
						// Clearing captureUri here means a later result for 1000 with no new
						// capture returns early.
						captureUri = null;
						if (c != null && !c.isClosed()) {
							c.close();
						}
						if (!TextUtils.isEmpty(outputFile)) {
							// The result is used as a file name inside cacheDir, and an empty
							// result means there is nothing to upload.
							final String tempName = ImageScaler.compress(outputFile,
									AppConfig.refWidth, AppConfig.refHeight);
							if (!TextUtils.isEmpty(tempName)) {
								tempFile = new File(AppConfig.cacheDir, tempName);
							} else {
								tempFile = null;
							}
							if (tempFile != null && tempFile.exists()) {
								break;
							}
						}
						return;
					}
					// Reached when the cursor had no first row. The cursor is closed before
					// returning.
					if (c != null) {
						c.close();
					}
				}
				return;
			// 从相册选择返回
			case 1001: {
				// A missing result Intent posts 105 and uploads nothing.
				if (data == null) {
					handler.sendEmptyMessage(105);
					return;
				}
				final Uri uri = data.getData();
				if (uri == null) {
					// With no Uri, the cropped image is expected at temp_pick.jpg, written through
					// pickUri.
					final String tempName = ImageScaler.compress(
							AppConfig.sdcardDir + "temp_pick.jpg",
							AppConfig.refWidth, AppConfig.refHeight);
					if (!TextUtils.isEmpty(tempName)) {
						tempFile = new File(AppConfig.cacheDir, tempName);
					} else {
						tempFile = null;
					}
					if (tempFile != null && tempFile.exists()) {
						break;
					}
					return;
				}
				String outputFile = null;
				// If path lookup throws a NullPointerException, outputFile stays null and is still
				// passed to compress. An upload follows only if a file results.
				try {
					outputFile = FileUtils.getPathFromUri(this, uri);
				} catch (final NullPointerException e) {
				}
				final String tempName = ImageScaler.compress(outputFile,
						AppConfig.refWidth, AppConfig.refHeight);
				if (!TextUtils.isEmpty(tempName)) {
					tempFile = new File(AppConfig.cacheDir, tempName);
				} else {
					tempFile = null;
				}
				if (tempFile != null && tempFile.exists()) {
					break;
				}
				return;
			}
			default:
				break;
			}
			// Reached by a break from the cases above, or from default for any other request code.
			new PhotoUploadThread(this).start();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Adding needs a user with an avatar, otherwise message 112 is
			// posted. With 10 or more photos, 111 is posted instead of opening the dialog.
			if (UserSession.user == null
				|| TextUtils.isEmpty(UserSession.user.avatar)) {
				handler.sendEmptyMessage(112);
			} else {
				// A null list counts as zero photos, so the limit check works before the list has
				// loaded.
				final int photoCount = photoList != null ? photoList.size() : 0;
				if (photoCount >= 10) {
					handler.sendEmptyMessage(111);
				} else {
					// One PhotoDialogListener serves both the camera button and the gallery
					// button.
					final PhotoDialogListener listener = new PhotoDialogListener(this);
					new AlertDialog.Builder(
							new ContextThemeWrapper(MyPhotoAct.this,
									android.R.style.Theme_Light))
							.setIcon(R.drawable.info)
							.setTitle("选择并上传照片")
							.setMessage(
									"要五官清楚的照片。\n\n不要上传色图、合影、风景"
											+ "照。\n\n不要重复上传同一张照片。")
							.setPositiveButton("拍照", listener)
							.setNegativeButton("从相册中选择", listener).show();
				}
			}
			break;
		case R.id.btn_delete: // 删除照片
			// With 3 photos, only currentIndex 0 to 2 passes this check. The id comes from the
			// entity at currentIndex, so delete relies on onPageSelected keeping that index in
			// step with the pager.
			if (photoPager.getChildCount() != 0 && currentIndex >= 0
					&& currentIndex <= photoList.size() - 1) {
				// A pending delete is cancelled so only the newest one runs.
				if (photoDeleteTask != null) {
					photoDeleteTask.cancel();
				}
				photoDeleteTask = new DelPhotoRequest(this);
				photoDeleteTask.setPhotoId(((PhotoEntity) photoList
						.get(currentIndex)).id);
				photoDeleteTask
						.setListener(new PhotoDeleteCallback(this));
				photoDeleteTask.send();
			}
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_my_photo);
		handler = new MyPhotoHandler(this);
		loadPhotos();

		titleView = (TextView) findViewById(R.id.title);
		photoPager = (ViewPager) this.findViewById(R.id.photo_pager);
		photoPager.setPageTransformer(true,new DepthPageTransformer());
		// The empty-state text stays visible until a list is shown.
		this.findViewById(R.id.text_empty).setVisibility(View.VISIBLE);
		photoPager.setOnPageChangeListener(this);

		// 返回按钮
		final View menuLeft = this.findViewById(R.id.nav_back);
		if (menuLeft != null) {
			menuLeft.setOnClickListener(this);
		}
		final View addBtn = this.findViewById(R.id.btn_submit);
		if (addBtn != null) {
			addBtn.setOnClickListener(this);
		}
		final View deleteBtn = this.findViewById(R.id.btn_delete);
		if (deleteBtn != null) {
			deleteBtn.setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks for a garbage collection after teardown. The VM may ignore the request.
		System.gc();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		// For an empty list, the title and counter show the empty state and currentIndex keeps its
		// old value.
		if (photoList.size() == 0) {
			final TextView countTextView = (TextView) findViewById(R.id.title_text);
			if (countTextView != null) {
				countTextView.setText("我的相册");
			}
			titleView.setText("没有照片");
			findViewById(R.id.text_empty).setVisibility(View.VISIBLE);
		} else {
			// A photo with status 3 gets the failed-review caption, and any other status clears
			// the caption.
			if (((PhotoEntity) photoList.get(position)).status == 3) {
				titleView.setText("审核未通过");
			} else {
				titleView.setText("");
			}
			findViewById(R.id.text_empty).setVisibility(View.GONE);
			currentIndex = position;
			// The counter is one-based: position 2 of 5 photos shows "3/5".
			final String content = String.valueOf(currentIndex + 1) + "/"
					+ String.valueOf(photoList.size());
			final TextView countTextView = (TextView) findViewById(R.id.title_text);
			if (countTextView != null) {
				countTextView.setText(content);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 0 is RESULT_CANCELED, reset each time the screen resumes.
		setResult(0);
	}
}
