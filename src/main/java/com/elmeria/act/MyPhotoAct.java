/*
 * Shows the user's uploaded photos in a swipeable pager, with each photo's review status and its
 * position, and handles uploading and deleting them. loadPhotos runs a PhotoFetcher whose listener
 * supplies photos; showPhotos then binds the pager and draws page 0. Uploading checks for an
 * avatar and a photo quota, then uses the camera (request 1000, into the media store) or a 2:3
 * crop from the gallery (request 1001, into temp_pick.jpg). The image is scaled to 480x720, kept
 * in pickedImageFile and sent with PhotoUploadTask. Deleting sends the current photo's id through
 * a PhotoUploader. Unlike the profile screen, results are requested on this activity itself.
 */
package com.elmeria.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.elmeria.AppPaths;
import com.elmeria.AppState;
import com.elmeria.R;
import com.elmeria.entity.PhotoEntity;
import com.elmeria.task.PhotoFetcher;
import com.elmeria.task.PhotoUploader;
import com.elmeria.util.ImageCache;
import com.elmeria.util.ImageScaler;
import com.elmeria.util.FileUtils;
import com.elmeria.util.image.ImageLoader;
import com.elmeria.view.anim.PageTransformer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 照片
 */
public class MyPhotoAct extends BaseAct implements OnPageChangeListener {
	private TextView statusText;
	ViewPager photoPager;
	ProgressDialog uploadDialog;
	/**
	 * At most one fetcher is held; loadPhotos cancels the previous one before replacing it.
	 */
	private PhotoFetcher photoFetcher;
	private PhotoUploader photoUploader;
	ImageLoader imageLoader;

	/**
	 * 照片列表，元素类型为{@link PhotoEntity}
	 */
	ArrayList photos;
	/** 当前处于显示状态的照片的索引 */
	private int currentIndex;
	/**
	 * Scaled file for PhotoUploadTask, set only when request 1000 or 1001 yields an existing file.
	 */
	File pickedImageFile;// 待上传的照片

	Uri capturedImageUri;
	/**
	 * Crop output for pickPhoto; deleteTempPick removes it and request 1001 scales it when no data
	 * URI comes back.
	 */
	final Uri tempPickUri = Uri.parse("file:///" + AppPaths.tempDir
			+ "temp_pick.jpg"); // 裁剪输出

	/**
	 * Cancels any earlier fetch, then fetches the photos for AppState.userId.
	 */
	final void loadPhotos() {
		if (photoFetcher != null) {
			photoFetcher.cancel();
		}// if
		photoFetcher = new PhotoFetcher(MyPhotoAct.this);
		photoFetcher.setUserId(AppState.userId);
		photoFetcher.setListener(new PhotoFetchListener(MyPhotoAct.this));
		photoFetcher.execute();
	}// loadPhotos

	/** 删除临时照片文件：temp_pick.jpg */
	final void deleteTempPick() {
		// The path is rebuilt before the check, so the file is deleted regardless of the field's
		// previous value.
		pickedImageFile = new File(AppPaths.tempDir, "temp_pick.jpg");
		if (pickedImageFile != null && pickedImageFile.exists()) {
			pickedImageFile.delete();
			pickedImageFile = null;
		}// if
	}// deleteTempPick

	/** 调用系统相机拍照，照片存入媒体库 */
	static void takePhoto(MyPhotoAct act) {
		// The display name follows the pattern img_yyyyMMddHHmmss.jpg, and the description is the
		// same time in readable form.
		Date date = new Date(System.currentTimeMillis());
		String fileName = "img_"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(date) + ".jpg";
		String description = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(date);
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE",
					null);
			ContentValues values = new ContentValues(3);
			values.put(Media.DISPLAY_NAME, fileName);
			values.put(Media.DESCRIPTION, description);
			values.put(Media.MIME_TYPE, "image/jpeg");
			// A new media-store entry is created, and its content URI is given to the camera as
			// output so request 1000 can look up the file path. Any exception sends message 104.
			act.capturedImageUri = act.getContentResolver().insert(
					Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra("output", act.capturedImageUri);
			act.startActivityForResult(intent, 1000);
		} catch (Exception e) {
			act.handler.sendEmptyMessage(104);
		}// try
	}// takePhoto

	/** 从相册选择并裁剪 */
	static void pickPhoto(MyPhotoAct act) {
		try {
			act.deleteTempPick();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			// The crop extras go on the gallery pick itself, using a 2:3 width-to-height ratio
			// that matches the 480x720 scaling later.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 2);// 宽高比2:3
			intent.putExtra("aspectY", 3);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra("output", act.tempPickUri);
			intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			act.startActivityForResult(intent, 1001);
		} catch (Exception e) {
			act.handler.sendEmptyMessage(105);
		}// try
	}// pickPhoto

	/** 显示照片列表 */
	static void showPhotos(MyPhotoAct act) {
		// A fresh adapter is bound each time, and page 0 is drawn directly so an empty list also
		// updates the title and status.
		act.photoPager.setAdapter(new PhotoPagerAdapter(act, act.photos));
		act.onPageSelected(0);
	}// showPhotos

	/** 显示上传进度框 */
	static void showUploadDialog(MyPhotoAct act) {
		// A dialog is created only if none is showing, so repeated calls never stack dialogs.
		if (act.uploadDialog == null || !act.uploadDialog.isShowing()) {
			act.uploadDialog = ProgressDialog.show(act, "", "正在上传,请稍候...",
					true);
		}// if
	}// showUploadDialog

	/** 关闭上传进度框 */
	static void dismissUploadDialog(MyPhotoAct act) {
		// Dismiss errors are ignored; the field is nulled so the next show builds a new dialog.
		if (act.uploadDialog != null && act.uploadDialog.isShowing()) {
			try {
				act.uploadDialog.dismiss();
			} catch (Exception e) {
				// 忽略
			}// try
			act.uploadDialog = null;
		}// if
	}// dismissUploadDialog

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1000: // 系统拍照
				/** 从媒体库获取图片路径 */
				if (capturedImageUri != null) {
					// The camera wrote into the media-store entry, so its file path is read from
					// the Media.DATA column.
					Cursor cursor = getContentResolver()
							.query(capturedImageUri, new String[] { Media.DATA },
									null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						String imagePath = cursor.getString(cursor
								.getColumnIndex(Media.DATA));
						// The URI is cleared once its path has been read.
						capturedImageUri = null;
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}// if cursor
						if (TextUtils.isEmpty(imagePath)) {
							return;
						}// if
						// Scales the shot to 480x720 into AppPaths.scaledImageDir; an empty name
						// or a missing file returns without uploading.
						String scaledPhotoName = ImageScaler.scale(
								imagePath, 480, 720); // 压缩到480x720
						if (!TextUtils.isEmpty(scaledPhotoName)) {
							pickedImageFile = new File(AppPaths.scaledImageDir,
									scaledPhotoName);
						} else {
							pickedImageFile = null;
						}// if
						if (pickedImageFile == null || !pickedImageFile.exists()) {
							return;
						}// if
					} else {
						if (cursor != null) {
							cursor.close();
						}
						return;
					}// if cursor
				} else {
					return;
				}// if
				break;
			case 1001: // 裁剪后
				// A crop result without data is reported as message 105.
				if (data == null) {
					handler.sendEmptyMessage(105);
					return;
				}// if

				/** 判断data中是否包含了uri的信息 */
				Uri originalUri = data.getData();
				// Without a data URI, the crop output in temp_pick.jpg is scaled. Otherwise the
				// returned URI is resolved to a file path and that file is scaled.
				if (originalUri == null) {
					String scaledPhotoName = ImageScaler.scale(
							AppPaths.tempDir + "temp_pick.jpg", 480, 720); // 压缩到480x720
					if (!TextUtils.isEmpty(scaledPhotoName)) {
						pickedImageFile = new File(AppPaths.scaledImageDir,
								scaledPhotoName);
					} else {
						pickedImageFile = null;
					}// if
					if (pickedImageFile == null || !pickedImageFile.exists()) {
						return;
					}// if
				} else {
					/** 适配各版本，获取图片路径 */
					String picturePath = null;
					try {
						picturePath = FileUtils.getPath(MyPhotoAct.this,
								originalUri);
					} catch (NullPointerException e) {
						// 不做处理
					}// try

					String scaledPhotoName = ImageScaler.scale(
							picturePath, 480, 720); // 压缩到480x720
					if (!TextUtils.isEmpty(scaledPhotoName)) {
						pickedImageFile = new File(AppPaths.scaledImageDir,
								scaledPhotoName);
					} else {
						pickedImageFile = null;
					}// if
					if (pickedImageFile == null || !pickedImageFile.exists()) {
						return;
					}// if
				}// if
				break;
			}// switch

			// Reached only after a case breaks, when pickedImageFile is an existing scaled file.
			new PhotoUploadTask(MyPhotoAct.this).start(); // 上传
		}// if
	}// onActivityResult

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uploadSection:
			// 有头像才可以上传照片
			if (AppState.user == null
					|| (TextUtils.isEmpty(AppState.user.reviewingAvatar) && TextUtils
							.isEmpty(AppState.user.avatar))) { // 没有头像
				// Photos need an avatar, approved or under review; without one, message 112 is
				// sent.
				handler.sendEmptyMessage(112);
			} else {
				// memberType 2 counts as VIP, with a limit of 10 photos; other users get 3. A
				// non-VIP with 3 photos gets message 110, and a VIP with 10 gets message 111.
				final boolean isAccountVip = AppState.user != null
						&& AppState.user.memberType == 2;
				final int photoSize = photos == null ? 0 : photos.size();
				if (!isAccountVip && photoSize >= 3) {
					handler.sendEmptyMessage(110);
				} else if (isAccountVip && photoSize >= 10) {
					handler.sendEmptyMessage(111);
				} else {
					DialogInterface.OnClickListener listener = new PhotoPickDialogListener(
							MyPhotoAct.this);
					new AlertDialog.Builder(new ContextThemeWrapper(
							MyPhotoAct.this, android.R.style.Theme_Light))
							.setIcon(2130837568)
							.setTitle("选择并上传照片")
							.setMessage(
									"要五官清楚的照片。\n\n不要上传色图、合影、风景照。\n\n不要重复上传同一张照片。")
							.setPositiveButton("拍照", listener)
							.setNegativeButton("从相册中选择", listener).show();
				}// if
			}// if
			break;
		case R.id.deleteButton:
			// Deletes only when the pager has pages and currentIndex lies within photos.
			if (photoPager.getChildCount() != 0) {
				if (currentIndex >= 0
						&& currentIndex <= photos.size() - 1) {
					if (photoUploader != null) {
						photoUploader.cancel();
					}// if
					// Any running uploader is cancelled and replaced; PhotoDeleteListener receives
					// the outcome.
					photoUploader = new PhotoUploader(MyPhotoAct.this);
					photoUploader.setPhotoId(((PhotoEntity) photos
							.get(currentIndex)).id);// 删除当前照片
					photoUploader
							.setListener(new PhotoDeleteListener(MyPhotoAct.this));
					photoUploader.execute();
				}// if currentIndex
			}// if getChildCount
			break;
		default:
			super.onClick(v);
			break;
		}// switch
	}// onClick

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_photo_act);
		handler = new PhotoMessageHandler(this);

		imageLoader = ImageCache.get(AppPaths.photoCache); // 照片

		loadPhotos();

		statusText = (TextView) findViewById(R.id.statusText);
		photoPager = (ViewPager) findViewById(R.id.photoPager);
		photoPager.setPageTransformer(true, new PageTransformer());
		// This view starts visible and is hidden by onPageSelected once photos exist.
		findViewById(2131230817).setVisibility(View.VISIBLE); // 无照片时显示
		photoPager.setOnPageChangeListener(this);

		View backButton = findViewById(R.id.backButton); // 返回
		if (backButton != null) {
			backButton.setOnClickListener(MyPhotoAct.this);
		}// if
		View uploadSection = findViewById(R.id.uploadSection); // 上传
		if (uploadSection != null) {
			uploadSection.setOnClickListener(MyPhotoAct.this);
		}// if
		View deleteButton = findViewById(R.id.deleteButton); // 删除
		if (deleteButton != null) {
			deleteButton.setOnClickListener(MyPhotoAct.this);
		}// if
	}// onCreate

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.release();
	}// onDestroy

	@Override
	protected void onResume() {
		super.onResume();
		// The result is reset to RESULT_CANCELED on each resume, so the caller's request 1003
		// handling runs only if a later setResult sets RESULT_OK.
		setResult(Activity.RESULT_CANCELED);
	}// onResume

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}// onPageScrolled

	@Override
	public void onPageScrollStateChanged(int state) {
	}// onPageScrollStateChanged

	@Override
	public void onPageSelected(int position) {
		// With an empty list, the title is reset, "no photos" is shown and the empty view is
		// displayed.
		if (photos.size() == 0) {
			/** 还原标题提示 */
			TextView titleText = (TextView) findViewById(R.id.titleText);
			if (titleText != null) {
				titleText.setText("我的相册");
			}// if
			statusText.setText("没有照片");

			/** 没有照片 */
			findViewById(2131230817).setVisibility(View.VISIBLE);
		} else {
			// Status 1 is under review, 2 is approved and 3 is rejected; any other value leaves
			// the previous text.
			switch (((PhotoEntity) photos.get(position)).status) {
			case 1:
				statusText.setText("审核中");
				break;
			case 2:
				statusText.setText("审核通过");
				break;
			case 3:
				statusText.setText("审核未通过");
				break;
			default:
				break;
			}// switch

			/** 有照片 */
			findViewById(2131230817).setVisibility(View.GONE);

			// Kept for delete; the title shows a 1-based position, for example page 1 of 4 photos
			// reads "2/4".
			currentIndex = position;
			String progress = String.valueOf(currentIndex + 1) + "/"
					+ String.valueOf(photos.size());
			/** 显示当前位置 */
			TextView titleText = (TextView) findViewById(R.id.titleText);
			if (titleText != null) {
				titleText.setText(progress);
			}// if
		}// if
	}// onPageSelected
}// MyPhotoAct
