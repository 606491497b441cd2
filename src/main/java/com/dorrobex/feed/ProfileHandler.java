/*
 * Carries out ProfileFragment's responses to the codes posted to it, on the thread that created
 * the handler, and only while the host is still running.
 */
package com.dorrobex.feed;

import android.os.Handler;
import android.os.Message;

import com.dorrobex.AichengApp;

/** Profile tab: 100 refresh, 101 avatar uploaded (reload the profile), 102 upload failed, 103-105 camera/gallery/crop failed. */
final class ProfileHandler extends Handler {
	final ProfileFragment fragment;

	ProfileHandler(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (fragment.isHostFinished()) {
			return;
		}
		switch (msg.what) {
		case 100:
			fragment.refreshUserInfo();
			break;
		case 101:
			fragment.showToast("头像上传成功");
			((AichengApp) fragment.getHostActivity().getApplicationContext()).reload();
			break;
		case 102:
			fragment.showToast("头像上传失败，请检查网络连接是否正常，或稍后再试。");
			break;
		case 103:
			fragment.showToast("不能启动照相机。");
			break;
		case 104:
			fragment.showToast("不能启动图库程序。");
			break;
		case 105:
			fragment.showToast("不能裁剪图片。");
			break;
		default:
			// Unknown codes go to Handler's default handleMessage, which does nothing.
			super.handleMessage(msg);
			break;
		}
	}
}
