/*
 * Routes the toggle events of SettingAct's alert and vibrate switches to the matching settings
 * setter by view id; changes from any other button are ignored.
 */
package com.dorrobex.act;

import android.widget.CompoundButton;

import com.dorrobex.R;

/** Saves the sound and vibrate switches of the mail notification. */
final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingAct activity;

	SettingCheckListener(SettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (button.getId() == R.id.alert) {
			activity.settings.setNotifySound(checked);
		} else if (button.getId() == R.id.vibrate) {
			activity.settings.setNotifyVibrate(checked);
		}
	}
}
