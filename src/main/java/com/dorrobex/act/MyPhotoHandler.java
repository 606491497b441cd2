/*
 * Handler for MyPhotoAct that maps codes, including those PhotoUploadThread posts, to UI work:
 * toasts for storage, camera and gallery errors, showing and hiding the upload dialog, and
 * reloading the photo wall after an upload.
 */
package com.dorrobex.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 主线程消息处理器
 * 
 */
final class MyPhotoHandler extends Handler {
	
	final MyPhotoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	MyPhotoHandler(MyPhotoAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Codes that arrive once the activity is finishing are dropped, so no dialog or toast
		// appears on a closing screen.
		if (activity.isFinishing()) {
			return;
		}
		
		switch (msg.what) {
		// 刷新照片墙
		case 100:
			MyPhotoAct.showPhotos(activity);
			break;
		// 加载照片
		case 101:
			activity.loadPhotos();
			break;
		// 不能访问存储卡
		case 103:
			activity.showToast("不能访问存储卡。");
			break;
	    // 不能启动照相机
		case 104:
			activity.showToast("不能启动照相机。");
			break;
		// 不能启动图库
		case 105:
			activity.showToast("不能启动图库程序。");
			break;
		// 显示进度对话框
		case 106:
			MyPhotoAct.showUploadDialog(activity);
			break;
		// 关闭进度对话框
		case 107:
			MyPhotoAct.hideUploadDialog(activity);
			break;
		// 照片上传成功
		case 108:
			// PhotoUploadThread posts 107 before 108 or 109, so hiding here repeats that step; the
			// temp file is deleted on both outcomes, but only success reloads photos.
			MyPhotoAct.hideUploadDialog(activity);
			activity.loadPhotos();
			activity.deleteTempFile();
			break;
		// 照片上传失败
		case 109:
			MyPhotoAct.hideUploadDialog(activity);
			activity.deleteTempFile();
			activity.showToast("照片上传失败，请检查网络连接是否正常，或稍后再试。");
			break;
		// 最多只能传10张照片
		case 111:
			activity.showMessageDialog("提示", "最多只能上传10张个人魅力照片。", "确定");
			break;
		// 你还没有头像。头像非常重要，请先上传头像
		case 112:
			// The profile tab reads launch_avatar on return and opens the avatar picker.
			activity.setResult(-1, new Intent().putExtra("launch_avatar", true));
			activity.showDialogWithFlag("提示", "你还没有头像。头像非常重要，请先上传头像。", "确定", true);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
