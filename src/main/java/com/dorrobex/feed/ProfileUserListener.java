/*
 * Session listener that sends message 100 to the profile fragment's handler on every config
 * change, whatever profileChange says.
 */
package com.dorrobex.feed;

import com.dorrobex.ConfigListener;

final class ProfileUserListener implements ConfigListener {
	final ProfileFragment fragment;

	ProfileUserListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConfigChanged(boolean profileChange) {
		fragment.handler.sendEmptyMessage(100);
	}
}
