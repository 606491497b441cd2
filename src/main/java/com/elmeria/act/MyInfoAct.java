/*
 * Shows the signed-in user's avatar, nickname, ID and membership state above a menu of profile
 * screens, and runs the avatar change flow. Choosing an avatar starts the camera (request 1000) or
 * the gallery (request 1002). onActivityResult then starts a square crop (request 1001) that
 * writes temp_avatar.jpg in AppPaths.tempDir. The crop result is scaled to 150x150 into
 * AppPaths.scaledImageDir, kept in tempAvatarFile, and AvatarUploadTask is started. Activities for
 * results are launched through getParent(), and failures are reported by sending numbered messages
 * to handler. sessionListener is registered in onCreate and removed in onDestroy.
 */
package com.elmeria.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeria.AppPaths;
import com.elmeria.AppState;
import com.elmeria.ConfigManager;
import com.elmeria.ConnectionListener;
import com.elmeria.R;
import com.elmeria.util.FileUtils;
import com.elmeria.util.ImageCache;
import com.elmeria.util.ImageScaler;
import com.elmeria.util.image.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * === 我的 ===
 */
public class MyInfoAct extends BaseAct implements OnItemClickListener {
	/**
	 * Menu list whose rows come from MenuAdapter; a row's position selects the screen in
	 * onItemClick.
	 */
	private ListView listView;
	TextView nicknameText, idText;
	ImageView vipIcon;
	Button membershipButton;
	ImageView avatarView;
	TextView editHintText, uploadHintText;
	/**
	 * Loader bound to the avatar cache directory; drawPersonalInfo uses it to show the avatar.
	 */
	ImageLoader imageLoader;

	/** 裁剪后的头像 */
	File tempAvatarFile;
	/**
	 * File URI of the photo takePhoto asked the camera to write; request 1000 reads it to start
	 * the crop.
	 */
	Uri capturedImageUri;
	/**
	 * Crop output target. It is the same file that deleteTempAvatar removes, that request 1002
	 * copies the gallery image into, and that request 1001 scales.
	 */
	private final Uri tempAvatarUri = Uri.parse("file:///" + AppPaths.tempDir
			+ "temp_avatar.jpg");

	/** 开启系统裁剪界面 */
	private void cropImage(Uri uri, boolean ifNeedDeleteTempAvatar) {
		// The camera path passes true so a previous crop output is removed first. The gallery path
		// passes false because the picked image was just copied into this very file and is the
		// crop input.
		if (ifNeedDeleteTempAvatar) {
			deleteTempAvatar();
		}
		// Asks for a 1:1 crop whose result is written to tempAvatarUri rather than returned in the
		// intent, so request 1001 reads it from the file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// 设置要裁剪的图片
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// aspectX和aspectY是宽高的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("output", tempAvatarUri);// 指定输出文件
		intent.putExtra("return-data", false);// 不返回图像数据，只写入输出文件
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());// 裁剪输出图像的格式
		intent.putExtra("noFaceDetection", true);// 不进行人脸识别
		try {
			// The result comes back as request 1001; if launching throws, message 105 is sent
			// instead.
			getParent().startActivityForResult(intent, 1001);
		} catch (Exception e) {
			handler.sendEmptyMessage(105);
		}// try
	}// cropImage

	/** 显示头像、昵称、ID和会员状态 */
	static void drawPersonalInfo(MyInfoAct act) {
		// Nothing is drawn while there is no user.
		if (AppState.user != null) {
			// The avatar under review wins over the approved one; with neither, an empty string is
			// passed to the loader.
			String avatarUrl = !TextUtils.isEmpty(AppState.user.reviewingAvatar) ? AppState.user.reviewingAvatar
					: !TextUtils.isEmpty(AppState.user.avatar) ? AppState.user.avatar : "";
			act.imageLoader.display(avatarUrl, act.avatarView);
			// The edit hint is visible only while an avatar is under review; onClick checks that
			// visibility to decide whether avatar taps open the dialog.
			if (AppState.user != null
					&& !TextUtils.isEmpty(AppState.user.reviewingAvatar)) {
				act.editHintText.setVisibility(View.VISIBLE);
				act.uploadHintText.setVisibility(View.GONE);
			} else {
				act.editHintText.setVisibility(View.GONE);
				act.uploadHintText.setVisibility(View.VISIBLE);
			}// if
			// An empty nickname shows a red prompt instead of the name.
			if (TextUtils.isEmpty(AppState.user.nickname)) {
				act.nicknameText.setText("点击编辑昵称");
				act.nicknameText.setTextColor(Color.RED);
			} else {
				act.nicknameText.setText("昵称：" + AppState.user.nickname);
				act.nicknameText.setTextColor(Color.BLACK);
			}// if
			act.idText.setText("ID：" + String.valueOf(AppState.userId));
			// memberType 1 shows the join button and hides the VIP icon; every other value does
			// the reverse.
			if (AppState.user.memberType == 1) {
				act.membershipButton.setText("成为会员");
				act.membershipButton.setVisibility(View.VISIBLE);
				act.vipIcon.setVisibility(View.GONE);
			} else {
				act.membershipButton.setVisibility(View.GONE);
				act.vipIcon.setVisibility(View.VISIBLE);
			}// if
		}// if
	}// drawPersonalInfo

	/**
	 * 选择拍照还是从相册选择
	 */
	private void showAvatarDialog(String title, String message) {
		// One listener instance serves both dialog buttons.
		DialogInterface.OnClickListener listener = new AvatarDialogListener(
				MyInfoAct.this);
		// A null or empty title or message falls back to the default avatar guidance; onCreate
		// passes its own text to prompt users without an avatar.
		new AlertDialog.Builder(new ContextThemeWrapper(this,
				android.R.style.Theme_Light))
				.setIcon(2130837548)
				.setTitle(
						TextUtils.isEmpty(title) ? "选择并上传头像" : title)
				.setMessage(
						TextUtils.isEmpty(message) ? "头像要求正面照，五官清楚。\n\n不要全身照、侧面照、戴墨镜的头像。\n\n不要重复上传同一张头像"
								: message)
				.setPositiveButton("拍照", listener)
				.setNegativeButton("从相册中选择", listener).show();
	}

	/** 调用系统相机拍照，照片存入DCIM/Camera */
	static void takePhoto(MyInfoAct act) {
		// The file name is the current time to the second, so two shots within the same second map
		// to the same file.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		File file = new File(Environment.getExternalStorageDirectory(),
				"DCIM/Camera/img_" + format.format(date) + ".jpg");
		// Missing DCIM/Camera directories are created so the camera app has somewhere to write.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}// if
		act.capturedImageUri = Uri.fromFile(file);
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", act.capturedImageUri);
			// The result comes back as request 1000; if launching throws, message 103 is sent.
			act.getParent().startActivityForResult(intent, 1000);
		} catch (Exception e) {
			act.handler.sendEmptyMessage(103);
		}// try
	}// takePhoto

	/** 清空临时头像文件引用 */
	static File clearTempAvatarFile(MyInfoAct act) {
		// Clears the field and always returns null.
		act.tempAvatarFile = null;
		return null;
	}// clearTempAvatarFile

	/** 删除临时头像文件 */
	private void deleteTempAvatar() {
		// The path is rebuilt before the check, so the file is deleted whatever the field held
		// before. The field ends null only when a file was deleted.
		tempAvatarFile = new File(AppPaths.tempDir, "temp_avatar.jpg");
		if (tempAvatarFile != null && tempAvatarFile.exists()) {
			tempAvatarFile.delete();
			tempAvatarFile = null;
		}// if
	}// deleteTempAvatar

	/** 从图库中挑选 */
	protected final void pickFromGallery() {
		try {
			// Removes the previous crop output before the new pick is copied over that path.
			deleteTempAvatar();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// The result comes back as request 1002; any exception sends message 104.
			getParent().startActivityForResult(intent, 1002);
		} catch (Exception e) {
			handler.sendEmptyMessage(104);
		}// try
	}// pickFromGallery

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results are ignored entirely.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1000: // 系统拍照
				if (capturedImageUri != null) {
					// The upload does not start here; this case returns and waits for the crop
					// result under request 1001.
					cropImage(capturedImageUri, true); // 裁剪

					/** 通知系统刷新相册，否则新拍的照在相册中看不到 */
					try {
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								capturedImageUri));
					} catch (Exception e) {
						// 忽略
					}// try
				}// if
				return;
			case 1001: // 裁剪后
				// scale returns a file name inside AppPaths.scaledImageDir. An empty name, or a
				// missing file, returns without uploading.
				String scaledAvatarName = ImageScaler.scale(AppPaths.tempDir
						+ "temp_avatar.jpg", 150, 150); // 压缩到150x150
				if (!TextUtils.isEmpty(scaledAvatarName)) {
					tempAvatarFile = new File(AppPaths.scaledImageDir, scaledAvatarName);
				} else {
					tempAvatarFile = null;
				}// if
				if (tempAvatarFile == null || !tempAvatarFile.exists()) {
					return;
				}// if
				// The only way out of request 1001 that reaches the upload below.
				break;
			case 1002: // 系统图库
				// A gallery result without data is reported as message 104.
				if (data == null) {
					handler.sendEmptyMessage(104);
					return;
				}// if
				Uri originalUri = data.getData();
				String picturePath = null;
				/** 适配各版本，获取图片路径 */
				try {
					// A NullPointerException from path resolution leaves picturePath null, which
					// falls through to message 104.
					picturePath = FileUtils.getPath(
							MyInfoAct.this, originalUri);
				} catch (NullPointerException e) {
					// 不做处理
				}// try
				if (!TextUtils.isEmpty(picturePath)) {
					File picturePathFile = new File(picturePath);
					File tempAvatarCopy = new File(AppPaths.tempDir
							+ "temp_avatar.jpg");
					// The picked image is copied into temp_avatar.jpg so the crop reads and writes
					// the same file. The crop is started with false so this copy is not deleted
					// first.
					if (FileUtils.copy(picturePathFile, tempAvatarCopy)) {
						cropImage(tempAvatarUri, false); // 裁剪
						break;
					}// if
				}// if
				handler.sendEmptyMessage(104);
				break;
			case 1003: // 照片
				// Request 1003 comes from the photo album screen; its launch_avatar flag reopens
				// the avatar dialog.
				if (data.getBooleanExtra("launch_avatar", false)) {
					showAvatarDialog(null, null);
				}// if
				return;
			}// switch

			// Runs only when a case breaks instead of returning. For request 1001, tempAvatarFile
			// then points at an existing scaled file.
			new AvatarUploadTask(this).start(); // 上传
		}// if
	}// onActivityResult

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatarImage:
			// While an avatar is under review, a tap sends message 107 instead of offering a new
			// upload.
			if (editHintText.isShown()) {
				handler.sendEmptyMessage(107);
			} else {
				showAvatarDialog(null, null);
			}// if
			break;
		case R.id.membershipButton:
			Intent membershipIntent = new Intent(MyInfoAct.this,
					MembershipAct.class);
			membershipIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(membershipIntent);
			break;
		case R.id.nicknameText:
			Intent detailIntent = new Intent(MyInfoAct.this, MyDetailAct.class);
			detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(detailIntent);
			break;
		default:
			// Other view ids are handled by BaseAct.
			super.onClick(v);
			break;
		}// switch
	}// onClick

	/** 个人信息变化监听 */
	private ConnectionListener sessionListener = new ProfileUpdateListener(
			MyInfoAct.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_act);
		// The handler must exist before message 100 is queued below.
		handler = new MessageHandler(this);

		imageLoader = ImageCache.get(AppPaths.avatarCache); // 头像

		/** 找视图 */
		avatarView = (ImageView) findViewById(R.id.avatarImage);
		editHintText = (TextView) findViewById(R.id.editHintText);
		uploadHintText = (TextView) findViewById(R.id.uploadHintText);
		nicknameText = (TextView) findViewById(R.id.nicknameText);
		idText = (TextView) findViewById(R.id.idText);
		membershipButton = (Button) findViewById(R.id.membershipButton);
		vipIcon = (ImageView) findViewById(R.id.vipIcon);
		// Queued after every view field is assigned, so the handler can fill them in when the
		// message is processed.
		handler.sendEmptyMessage(100);// 信息

		View avatarImage = findViewById(R.id.avatarImage);
		// Each clickable view is null-checked before its listener is set.
		if (avatarImage != null) {// 头像就是按钮
			avatarImage.setOnClickListener(this);
		}// if
		View membershipButton = findViewById(R.id.membershipButton); // 开通会员
		if (membershipButton != null) {
			membershipButton.setOnClickListener(this);
		}// if
		View nicknameText = findViewById(R.id.nicknameText); // 修改个人信息
		if (nicknameText != null) {
			nicknameText.setOnClickListener(this);
		}// if

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new MenuAdapter(MyInfoAct.this));
		listView.setOnItemClickListener(MyInfoAct.this);

		// Paired with removeListener in onDestroy; without it, AppState would keep a listener tied
		// to this destroyed activity.
		AppState.addListener(sessionListener);

		/** 如果需要上传头像 */
		if (ConfigManager.getInstance().isAvatarPromptEnabled() && AppState.user != null) {
			// The prompt appears only when the config flag is on and the approved avatar is empty;
			// an avatar under review does not suppress it.
			if (TextUtils.isEmpty(AppState.user.avatar)) {
				showAvatarDialog("头像设置",
						"头像可以提高您的被关注度。获得更多异性关注。赶紧上传一张吧。");
			}// if
		}// if
	}// onCreate

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.removeListener(sessionListener);
	}// onDestroy

	// 菜单项
	static final MenuItem[] menuItems = {
			new MenuItem("个人信息", R.drawable.my_info_act_personal_information),
			new MenuItem("交友条件", R.drawable.my_info_act_friend_terms),
			new MenuItem("心情独白", R.drawable.my_info_act_feeling),
			new MenuItem("我的相册", R.drawable.my_info_act_my_photo),
			new MenuItem("账号密码", R.drawable.my_info_act_account_password),
			new MenuItem("会员服务", R.drawable.my_info_act_membership),
			new MenuItem("系统设置", R.drawable.my_info_act_setting),
			new MenuItem("留言反馈", R.drawable.my_info_act_feedback) };
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		final Intent intent;
		// Positions follow the order of menuItems, from 0 (personal info) to 7 (feedback).
		switch (position) {
		case 0:
			intent = new Intent(MyInfoAct.this, MyDetailAct.class);
			break;
		case 1:
			intent = new Intent(MyInfoAct.this, MyTermsAct.class);
			break;
		case 2:
			intent = new Intent(MyInfoAct.this, MyFeelingAct.class);
			break;
		case 3:
			intent = new Intent(MyInfoAct.this, MyPhotoAct.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Only the album is started for a result, through the parent, so request 1003 can read
			// its launch_avatar flag; it returns before the common start below.
			getParent().startActivityForResult(intent, 1003);
			return;
		case 4:
			intent = new Intent(MyInfoAct.this, AccountAct.class);
			break;
		case 5:
			intent = new Intent(MyInfoAct.this, MembershipAct.class);
			break;
		case 6:
			intent = new Intent(MyInfoAct.this, SettingAct.class);
			break;
		case 7:
			intent = new Intent(MyInfoAct.this, FeedbackAct.class);
			break;
		// Any position outside 0–7 does nothing.
		default:
			return;
		}// switch
		// Every other menu target is started with CLEAR_TOP and no result.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}// onItemClick
}// MyInfoAct
