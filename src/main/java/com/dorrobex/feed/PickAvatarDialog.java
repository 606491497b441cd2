/*
 * Offers two buttons and passes the choice to the ProfileFragment it was built with, or to nothing
 * if it has none.
 */
package com.dorrobex.feed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;

/** Asks where the new avatar comes from: the camera or the gallery. */
public final class PickAvatarDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {
	private ProfileFragment fragment;
	private String title;
	private String message;

	/**
	 * Leaves fragment, title and message null; a dialog built this way shows no text and its
	 * onClick returns at once.
	 */
	public PickAvatarDialog() {
	}

	PickAvatarDialog(ProfileFragment fragment, String title, String message) {
		this.fragment = fragment;
		this.title = title;
		this.message = message;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(currentActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("拍照", this).setNegativeButton("从相册中选择", this).create();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (fragment == null) {
			return;
		}
		// Any button but the positive one, including the negative one, picks from the gallery. The
		// camera path first checks that external storage is mounted, and shows a toast if it
		// isn't.
		if (which != DialogInterface.BUTTON_POSITIVE) {
			fragment.pickImageFromGallery();
		} else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			fragment.capturePhoto();
		} else {
			fragment.showToast("不能访问存储卡。");
		}
	}
}
