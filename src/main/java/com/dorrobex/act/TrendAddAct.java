/*
 * Composes a post made of text and an optional photo and submits it on a background thread. A
 * photo comes either from the camera, which writes into a new media store entry whose uri is kept
 * in outputUri, or from the gallery with a 2:3 crop written to a temp file on external storage.
 * onActivityResult resolves either source to a file path, scales it into the cache, keeps the
 * result in pickedFile and loads it for preview through PhotoLoader. onClick checks the profile
 * and content before building the post, and onDestroy deletes the temp crop file.
 */
package com.dorrobex.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.AppConfig;
import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.entity.TrendItem;
import com.common.util.FileUtils;
import com.common.util.ImageScaler;
import com.common.util.PhotoLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrendAddAct extends BaseAct {
	/**
	 * The scaled image to attach; null when none is chosen or after the delete button is tapped.
	 */
	private File pickedFile;

	TextView countView;
	SharedPreferences prefs;
	private EditText contentInput;
	ProgressDialog progressDialog;

	ImageView deleteButton;
	ImageView pickButton;
	ImageView previewImage;

	/**
	 * The crop target handed to the gallery; deleteTempFile and the no-uri path in
	 * onActivityResult use the same file name under AppConfig.sdcardDir.
	 */
	final Uri tempPickUri = Uri.parse("file:///" + AppConfig.sdcardDir
			+ "temp_pick.jpg");

	/**
	 * Set by takePhoto and read in onActivityResult for request 1000, which clears it once a path
	 * is found.
	 */
	Uri outputUri;

	final void deleteTempFile() {
		// 删除文件
		pickedFile = new File(AppConfig.sdcardDir, "temp_pick.jpg");
		if (pickedFile != null && pickedFile.exists()) {
			pickedFile.delete();
			pickedFile = null;
		}
	}

	// 拍照，照片保存到媒体库
	static void takePhoto(TrendAddAct act) {
		// The file name and the description come from one timestamp, so they match.
		Date date = new Date(System.currentTimeMillis());
		String fileName = "img_" + new SimpleDateFormat("yyyyMMddHHmmss").format(date) + ".jpg";
		String description = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
			ContentValues values = new ContentValues(3);
			values.put("_display_name", fileName);
			values.put("description", description);
			values.put("mime_type", "image/jpeg");
			// A media store row is created first and its uri passed as the capture output, so the
			// camera writes into that entry; any exception here sends code 104.
			act.outputUri = act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra("output", act.outputUri);
			act.startActivityForResult(intent, 1000);
		} catch (Exception e) {
			act.handler.sendEmptyMessage(104);
		}
	}

	// 从相册中选择并裁剪，结果写入临时文件
	static void pickFromAlbum(TrendAddAct act) {
		try {
			// The old temp file is removed first, so a file left from an earlier pick is gone
			// before the new crop is written.
			act.deleteTempFile();
			Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			// Requests a 2:3 crop written as JPEG to tempPickUri rather than returned in the
			// result data; any exception sends code 105.
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 3);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra("output", act.tempPickUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			act.startActivityForResult(intent, 1001);
		} catch (Exception e) {
			act.handler.sendEmptyMessage(105);
		}
	}

	static void showProgress(TrendAddAct act) {
		// A new progress dialog is shown only when none is showing.
		if (act.progressDialog == null || !act.progressDialog.isShowing()) {
			act.progressDialog = ProgressDialog.show(act, "", "正在上传,请稍候...", true);
		}
	}

	static void hideProgress(TrendAddAct act) {
		// Errors from dismiss are ignored, and the field is cleared so the next showProgress
		// creates a fresh dialog.
		if (act.progressDialog != null && act.progressDialog.isShowing()) {
			try {
				act.progressDialog.dismiss();
			} catch (Exception e) {
			}
			act.progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are ignored. In cases 1000 and 1001, control reaches the preview load
		// only by breaking out with an existing pickedFile; every other path in those cases
		// returns.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000: {
				if (outputUri != null) {
					// The _data column gives the file path of the entry the camera wrote to; an
					// empty cursor closes it and ends the method.
					Cursor cursor = getContentResolver().query(outputUri, new String[] { "_data" }, null, null, null);
					String filePath = null;
					if (cursor != null && cursor.moveToFirst()) {
						filePath = cursor.getString(cursor.getColumnIndex("_data"));
						outputUri = null;
					} else {
						if (cursor != null) {
							cursor.close();
						}
						return;
					}
					// 查询完成后，关闭游标
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
						cursor = null;
					}

					if (!TextUtils.isEmpty(filePath)) {
						// scaleToCache returns the name of a file in AppConfig.cacheDir; an empty
						// result leaves pickedFile null.
						String f_md5 = ImageScaler.scaleToCache(filePath,
								AppConfig.refWidth, AppConfig.refHeight);
						if (!TextUtils.isEmpty(f_md5)) {
							pickedFile = new File(AppConfig.cacheDir, f_md5); // 拍照的图片
						} else {
							pickedFile = null;
						}
						if (pickedFile != null && pickedFile.exists()) {
							break;  //跳出case
						}
					}
				}

				return;
			}
			case 1001: {
				// A missing data intent sends code 105.
				if (data == null) {
					handler.sendEmptyMessage(105);
					return;
				}
				Uri uriImage = data.getData();
				if (uriImage != null) {
					String filePath = null;
					try {
						// A NullPointerException from the path lookup leaves filePath null, and
						// that null is still passed to scaleToCache.
						filePath = FileUtils.getPathFromUri(TrendAddAct.this,
								uriImage);
					} catch (NullPointerException e) {
					}
					String f_md5 = ImageScaler
							.scaleToCache(filePath, AppConfig.refWidth, AppConfig.refHeight);
					if (!TextUtils.isEmpty(f_md5)) {
						pickedFile = new File(AppConfig.cacheDir, f_md5); // 选择图片
					} else {
						pickedFile = null;
					}
					if (pickedFile != null && pickedFile.exists()) {
						break;
					}
				} else {
					// 没有返回Uri时，读取裁剪输出的临时文件
					String filePath = AppConfig.sdcardDir + "temp_pick.jpg";
					String f_md5 = ImageScaler
							.scaleToCache(filePath, AppConfig.refWidth, AppConfig.refHeight);
					if (!TextUtils.isEmpty(f_md5)) {
						pickedFile = new File(AppConfig.cacheDir, f_md5); // 选择图片
					} else {
						pickedFile = null;
					}
					if (pickedFile != null && pickedFile.exists()) {
						break;
					}
				}
				return;
			}
			default:
				break;
			}

			// The preview is loaded from the cached file's file uri and delivered to
			// PhotoLoadListener.
			PhotoLoader.getInstance().load(
					Uri.fromFile(pickedFile).toString(),
					new PhotoLoadListener(
							this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmBtn:
			// Posting needs a signed-in user with a nickname and an avatar, either current or
			// newly set; otherwise a dialog explains this.
			if (UserSession.user == null
					|| (TextUtils.isEmpty(UserSession.user.avatar) && TextUtils
							.isEmpty(UserSession.user.newAvatar))
					|| TextUtils.isEmpty(UserSession.user.nickName)) {
				showDialog("提示", "请先上传头像并取个好名字，再来发布动态~", "好的", new ProfileTipListener(this));
				return;
			}
			String content = contentInput.getText().toString().trim();
			// A post needs text or a visible preview image.
			if (previewImage.getVisibility() == View.GONE && TextUtils.isEmpty(content)) {
				showToast("请填写或上传自己的动态");
				return;
			}
			// Text that containsContactInfo flags is refused with a toast.
			if (com.common.util.StringUtils.containsContactInfo(content)) {
				showToast("为了安全，请您不要泄露个人信息");
				return;
			}
			TrendItem trendItem = new TrendItem();
			trendItem.userId = UserSession.uid;
			trendItem.msg = content;
			// The image is attached only when the cached file still exists.
			if (pickedFile != null && pickedFile.exists()) {
				trendItem.imagePath = pickedFile.getAbsolutePath();// 图片
			}
			// 在后台线程中提交
			new TrendSubmitThread(this,
					trendItem).start();
			break;
		case R.id.btn_pick: {
			// One listener receives both dialog buttons, the positive one for the camera and the
			// negative one for the album.
			PhotoSourceListener listener = new PhotoSourceListener(
					this);
			new AlertDialog.Builder(new ContextThemeWrapper(this,
					android.R.style.Theme_Light))
					.setIcon(R.drawable.dialog_tips_icon)
					.setTitle("选择并上传照片").setMessage(
							"要五官清楚的照片。\n\n不要上传色图、合影、风景照。\n\n不要重复上传同一张照片。")
					.setPositiveButton("拍照", listener)
					.setNegativeButton("从相册中选择", listener).show();
			break;
		}
		case R.id.btn_delimg: {
			// 删除选中的图片
			previewImage.setVisibility(View.GONE);
			pickButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			previewImage.setImageBitmap(null);
			pickedFile = null;
			break;
		}
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.trendaddact);

		prefs = getSharedPreferences("trend_add", MODE_PRIVATE);

		previewImage = (ImageView) findViewById(R.id.imgThumb);
		pickButton = (ImageView) findViewById(R.id.btn_pick);
		deleteButton = (ImageView) findViewById(R.id.btn_delimg);

		View view = null;

		contentInput = (EditText) findViewById(R.id.reply_edit);
		countView = (TextView) findViewById(R.id.leftText);
		contentInput.addTextChangedListener(new ContentWatcher(this));

		view = findViewById(R.id.nav_back);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.confirmBtn);
		if (view != null) {
			view.setOnClickListener(this);
		}

		view = findViewById(R.id.btn_pick);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.btn_delimg);
		if (view != null) {
			view.setOnClickListener(this);
		}

		view = findViewById(R.id.imgThumb);
		if (view != null) {
			view.setOnClickListener(this);
		}

		// takePhoto, pickFromAlbum and onActivityResult send their error codes to this handler.
		handler = new TrendAddHandler(this);
	}

	@Override
	protected void onDestroy() {
		// The temp crop file is removed before the activity is torn down.
		deleteTempFile();

		super.onDestroy();
	}
}
