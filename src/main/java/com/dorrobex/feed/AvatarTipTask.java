/*
 * Runnable that, when posted, opens the fragment's avatar pick dialog with a fixed title and
 * prompt.
 */
package com.dorrobex.feed;

final class AvatarTipTask implements Runnable {
	final ProfileFragment fragment;

	AvatarTipTask(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.showPickDialog(
				"头像设置",
				"头像可以提高您的被关注度。\n\n" + "获得更多异性关注,赶紧上传一张吧。");
	}
}
