package com.dorrobex.act;

import android.view.View;
import android.widget.AdapterView;

import com.dorrobex.TimeoutReceiver;

/** Saves the mail check interval (checkvalues are minutes) and schedules the next check with it. */
final class IntervalSelectListener implements AdapterView.OnItemSelectedListener {
	final SettingAct activity;

	IntervalSelectListener(SettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.settings.setNotifyInterval(activity.intervalValues[position] * 60000L);
		TimeoutReceiver.schedule(activity);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
