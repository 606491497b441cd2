/*
 * Profile tab that shows the session user's avatar, nickname, id and membership icons, and opens
 * profile and membership screens from the header views and a nine-entry menu. It also runs the
 * avatar flow, which chains activity results: a camera capture (1000) or a gallery pick (1002)
 * leads to a square crop (1001) written to the temp avatar file, and the scaled copy in the cache
 * directory is then uploaded by AvatarUploadThread. Failures go to the ProfileHandler created in
 * onActivityCreated, which also gets message 100 at setup and on every session change through
 * ProfileUserListener.
 */
package com.dorrobex.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.AppConfig;
import com.dorrobex.ConfigListener;
import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.act.AccountAct;
import com.dorrobex.act.FeedbackAct;
import com.dorrobex.act.Membership2Act;
import com.dorrobex.act.MembershipAct;
import com.dorrobex.act.MembershipSelectAct;
import com.dorrobex.act.MyDetailAct;
import com.dorrobex.act.MyFeelingAct;
import com.dorrobex.act.MyPhotoAct;
import com.dorrobex.act.MyTermsAct;
import com.dorrobex.act.SettingAct;
import com.dorrobex.act.UserTrendAct;
import com.common.util.FileUtils;
import com.common.util.ImageConfig;
import com.common.util.ImageScaler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileFragment extends BaseListFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Added to UserSession in onActivityCreated and removed in onDestroy.
	 */
	private ConfigListener userListener = new ProfileUserListener(this);
	/**
	 * Menu rows in display order; onItemClick switches on the same positions 0 to 8, so reordering
	 * or adding entries here needs a matching change there.
	 */
	static final MenuItem[] MENU_ITEMS = {
			new MenuItem("我的动态", R.drawable.tab_profile_history),
			new MenuItem("个人信息", R.drawable.tab_profile_info),
			new MenuItem("交友条件", R.drawable.tab_profile_term),
			new MenuItem("心情独白", R.drawable.tab_profile_feeling),
			new MenuItem("我的相册", R.drawable.tab_profile_album),
			new MenuItem("账号密码", R.drawable.tab_profile_password),
			new MenuItem("会员服务", R.drawable.tab_profile_admin),
			new MenuItem("系统设置", R.drawable.tab_profile_settings),
			new MenuItem("留言反馈", R.drawable.tab_profile_feedback)
	
	};
	/**
	 * Scaled file picked for upload after a crop; deleteTempAvatar also reassigns this field to
	 * the temp file.
	 */
	File tempFile;
	ImageView vipIcon;
	ImageView messageVipIcon;
	/**
	 * File URI the camera writes to; set by capturePhoto and read back when result 1000 arrives.
	 */
	Uri captureUri;
	/**
	 * Crop output location; the gallery path also copies its image to this same temp_avatar.jpg
	 * and then crops it in place.
	 */
	private final Uri tempAvatarUri = Uri.parse("file:///" + AppConfig.sdcardDir + "temp_avatar.jpg");
	TextView avatarHintView;
	TextView nicknameView;
	TextView idView;
	ImageView avatarView;
	private ListView menuList;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before message 100, the delayed tip and the session listener can send anything
		// to it.
		handler = new ProfileHandler(this);
		View view = getView();

		avatarView = (ImageView) view.findViewById(R.id.avatar);
		avatarHintView = (TextView) view.findViewById(R.id.upload_avatar_hint);
		nicknameView = (TextView) view.findViewById(R.id.nickname);
		idView = (TextView) view.findViewById(R.id.id);

		vipIcon = (ImageView) view.findViewById(R.id.vip);
		messageVipIcon = (ImageView) view.findViewById(R.id.message_vip);
		handler.sendEmptyMessage(100);

		// Each clickable header view is optional in the layout, so missing ones are skipped; their
		// clicks go to onClick below.
		View clickable = getView().findViewById(R.id.avatar_border);
		if (clickable != null) {
			clickable.setOnClickListener(this);
		}

		clickable = getView().findViewById(R.id.nickname);
		if (clickable != null) {
			clickable.setOnClickListener(this);
		}

		clickable = getView().findViewById(R.id.topRightButton);
		if (clickable != null) {
			clickable.setOnClickListener(this);
		}

		clickable = getView().findViewById(R.id.vip);
		if (clickable != null) {
			clickable.setOnClickListener(this);
		}
		clickable = getView().findViewById(R.id.message_vip);
		if (clickable != null) {
			clickable.setOnClickListener(this);
		}
		menuList = (ListView) view.findViewById(R.id.menu);
		menuList.setAdapter(new MenuAdapter(this));
		menuList.setOnItemClickListener(this);

		UserSession.addListener(userListener);
		// A user with an empty avatar is shown the pick dialog prompt 100 ms after setup.
		if (UserSession.user != null
				&& TextUtils.isEmpty(UserSession.user.avatar)) {
			handler.postDelayed(new AvatarTipTask(this), 100);
		}
  
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_profile, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UserSession.removeListener(userListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar_border:
			// The avatar border opens the pick dialog with upload guidance text, under the same
			// pick_dialog tag the other entry points use.
			new PickAvatarDialog(
					this,
					"选择并上传头像",
					"头像要求正面照，五官清楚。\n\n"
							+ "不要全身照、侧面照、戴墨镜的头像。").show(getFragmentManager(),
					"pick_dialog");
			break;
		case R.id.nickname:
			startActivity(new Intent(getHostActivity(), MyDetailAct.class));
			break;
		case R.id.topRightButton:
			// The top-right button and the two membership icons each log an analytics event before
			// opening their screen.
			MobclickAgent.onEvent(getHostActivity(), "moreTopRightButton");
			startActivity(new Intent(getHostActivity(),
					MembershipSelectAct.class));
			break;
		case R.id.vip:
			MobclickAgent.onEvent(getHostActivity(), "buyVIPLogo");
			startActivity(new Intent(getHostActivity(), MembershipAct.class));
			break;
		case R.id.message_vip:
			MobclickAgent.onEvent(getHostActivity(), "buyMessLogo");
			startActivity(new Intent(getHostActivity(), Membership2Act.class));
			break;
		default:
			// View ids not handled here go to the base class.
			super.onClick(v);
			break;
		}
	}

	// Shows the user's avatar, nickname, id and membership icons.
	void refreshUserInfo() {
		if (UserSession.user != null) {
			// newAvatar is preferred over avatar, and an empty string is passed when both are
			// empty.
			String avatarUrl = !TextUtils.isEmpty(UserSession.user.newAvatar) ? UserSession.user.newAvatar
					: !TextUtils.isEmpty(UserSession.user.avatar) ? UserSession.user.avatar : "";
			ImageConfig.getAvatarLoader().displayImage(avatarUrl, avatarView,
					ImageConfig.largeAvatarOptions().build());
			// The upload hint is shown only when both newAvatar and avatar are empty.
			if (UserSession.user != null && !TextUtils.isEmpty(UserSession.user.newAvatar)) {
				avatarHintView.setVisibility(View.GONE);
			} else if (UserSession.user != null && !TextUtils.isEmpty(UserSession.user.avatar)) {
				avatarHintView.setVisibility(View.GONE);
			} else {
				avatarHintView.setVisibility(View.VISIBLE);
			}
			// An empty nickname shows a red prompt in place of the name.
			if (TextUtils.isEmpty(UserSession.user.nickName)) {
				nicknameView.setText("修改昵称");
				nicknameView.setTextColor(Color.RED);
			} else {
				nicknameView.setText("昵称：" + UserSession.user.nickName);
				nicknameView.setTextColor(Color.BLACK);
			}
			idView.setText("ID：" + String.valueOf(UserSession.uid));
			// A value of 1 picks the off image for each icon; any other value, 0 included, picks
			// the on image.
			if (UserSession.user.membership2 == 1) {
				messageVipIcon.setImageResource(R.drawable.msg_pack_off);
			} else {
				messageVipIcon.setImageResource(R.drawable.msg_pack_on);
			}
			if (UserSession.user.membership == 1) {
				vipIcon.setImageResource(R.drawable.vip_off);
			} else {
				vipIcon.setImageResource(R.drawable.vip_on);
			}
		}
	}

	/**
	 * Called by AvatarTipTask to show the pick dialog with a given title and message.
	 */
	void showPickDialog(String title, String message) {
		new PickAvatarDialog(this, title, message).show(getFragmentManager(), "pick_dialog");
	}

	/**
	 * Names the photo DCIM/Camera/img_ plus a 14-digit yyyyMMddHHmmss timestamp under external
	 * storage, creating the folder if needed, and keeps its URI in captureUri for result 1000. If
	 * the camera intent cannot be started, message 103 goes to the handler.
	 */
	void capturePhoto() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		File file = new File(Environment.getExternalStorageDirectory(),
				"DCIM/Camera/img_" + format.format(date) + ".jpg");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		captureUri = Uri.fromFile(file);
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", captureUri);
			getHostActivity().startActivityForResult(intent, 1000);
		} catch (Exception e) {
			handler.sendEmptyMessage(103);
		}
	}

	/**
	 * Opens the system crop activity for a 1:1 JPEG written to tempAvatarUri instead of returned
	 * as data, with result code 1001. Passing delete as true clears an old temp file first; the
	 * gallery path passes false because its input is that temp file. A launch failure sends
	 * message 105.
	 */
	private void startCrop(Uri uri, boolean delete) {
		if (delete) {
			deleteTempAvatar();
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("output", tempAvatarUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		try {
			getHostActivity().startActivityForResult(intent, 1001);
		} catch (Exception e) {
			handler.sendEmptyMessage(105);
		}
	}
	/**
	 * Points tempFile at the temp file in sdcardDir, then deletes it and nulls the field only if
	 * it exists; otherwise tempFile stays set to that path.
	 */
	private void deleteTempAvatar() {
		
			tempFile = new File(AppConfig.sdcardDir, "temp_avatar.jpg");
		
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
			tempFile = null;
		}
	}
	/**
	 * Clears the old temp file and asks for any openable image with result code 1002; any failure
	 * sends message 104.
	 */
	protected final void pickImageFromGallery() {
		try {
			deleteTempAvatar();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			getHostActivity().startActivityForResult(intent, 1002);
		} catch (Exception e) {
			handler.sendEmptyMessage(104);
		}
	}
	/**
	 * Results other than RESULT_OK are ignored. Cases 1000, 1002 and 1003 return after their own
	 * step, while a 1001 result that yields a scaled file, and any request code not listed, fall
	 * through to start AvatarUploadThread.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1000:
			if (captureUri != null) {
				// After a capture, the photo is cropped with delete set to true, and the media
				// scanner is asked to index the new file; a failed broadcast is ignored.
				startCrop(captureUri, true);
				try {
					getHostActivity().sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							captureUri));
				} catch (Exception e) {
				}
			}
			return;
		case 1001:
			// Scales the crop output to the configured thumb and avatar sizes; a non-empty
			// returned name is taken as a file in cacheDir, and a missing name or file stops here
			// without an upload.
			String fileName = ImageScaler.scaleImage(AppConfig.sdcardDir
					+ "temp_avatar.jpg", AppConfig.thumbSize,
					AppConfig.avatarSize);
			if (!TextUtils.isEmpty(fileName)) {
				tempFile = new File(AppConfig.cacheDir, fileName);
			} else {
				tempFile = null;
			}
			if (tempFile == null || !tempFile.exists())
				return;
			break;

		case 1002:
			// A null intent, a missing path, or a failed copy into temp_avatar.jpg each report
			// message 104.
			if (intent == null) {
				handler.sendEmptyMessage(104);
				return;
			}
			Uri originalUri = intent.getData();
			String path = null;
			// A NullPointerException during path lookup leaves path null, which the check below
			// treats as failure.
			try {
				path = FileUtils.getPathFromUri(getHostActivity(), originalUri);
			} catch (NullPointerException e) {
			}
			if (TextUtils.isEmpty(path)
					|| !FileUtils.copyFile(new File(path), new File(
							AppConfig.sdcardDir + "temp_avatar.jpg"))) {
				handler.sendEmptyMessage(104);
				return;
			}
			// The upload starts from the crop's result (1001).
			startCrop(tempAvatarUri, false);
			return;
		case 1003:
			// Coming back from the album screen with launch_avatar set to true reopens the pick
			// dialog with no title or message.
			if (intent.getBooleanExtra("launch_avatar", false)) {
				new PickAvatarDialog(this, null, null).show(
						getFragmentManager(), "pick_dialog");
			}
			return;
		}
		// Reached only by the fall-through cases of the switch above.
		new AvatarUploadThread(this).start();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = null;
		// Positions follow MENU_ITEMS; position 4 starts for result 1003, so the album screen can
		// ask for the avatar dialog, and returns early to skip startActivity.
		switch (position) {
		case 0:
			MobclickAgent.onEvent(getHostActivity(), "personalMyStatus");
			intent = new Intent(getHostActivity(), UserTrendAct.class);
			break;
		case 1:
		   intent = new Intent(getHostActivity(), MyDetailAct.class);
			break;
		case 2:
			intent = new Intent(getHostActivity(), MyTermsAct.class);
			break;
		case 3:
			intent = new Intent(getHostActivity(), MyFeelingAct.class);
			break;
		case 4:
			intent = new Intent(getHostActivity(), MyPhotoAct.class);
			getHostActivity().startActivityForResult(intent, 1003);
			return;
		case 5:
			intent = new Intent(getHostActivity(), AccountAct.class);
			break;
		case 6:
			MobclickAgent.onEvent(getHostActivity(), "moreMemberButton");
			intent = new Intent(getHostActivity(), MembershipSelectAct.class);
			break;
		case 7:
			intent = new Intent(getHostActivity(), SettingAct.class);
			break;
		case 8:
			intent = new Intent(getHostActivity(), FeedbackAct.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}
	
}
