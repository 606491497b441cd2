/*
 * Shows and edits notification settings held in the shared PrefSettings instance: sound and
 * vibrate checkboxes, a check-interval spinner, and a button that deletes all private message
 * records after confirmation. Tapping a row toggles its checkbox or opens its spinner, so the
 * whole row acts as the control, and the check and select listeners receive the changes. Deletion
 * goes through the static startClearTask, which takes the activity and replaces any request still
 * held.
 */
package com.dorrobex.act;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.dorrobex.R;

public class SettingAct extends BaseAct {

	com.dorrobex.request.DelAllContactRequest clearTask;

	com.dorrobex.PrefSettings settings = com.dorrobex.PrefSettings.getInstance();
	/**
	 * Minute values parallel to the spinner labels, filled in onCreate from the checkvalues array.
	 */
	int[] intervalValues = null;

	private CompoundButton.OnCheckedChangeListener checkListener = new SettingCheckListener(this);

	// 重新发起删除所有私信记录的请求
	static void startClearTask(SettingAct act) {
		// An earlier request is cancelled and dropped before the new one is created, so at most
		// one clear request is held at a time.
		if (act.clearTask != null) {
			act.clearTask.cancel();
			act.clearTask = null;
		}
		act.clearTask = new com.dorrobex.request.DelAllContactRequest(act);
		act.clearTask.setListener(new ClearAllResultListener(act));
		act.clearTask.send();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearBtn:
			// The confirm dialog is built only when none is showing, so repeated taps do not stack
			// dialogs.
			if (dialog == null || !dialog.isShowing()) {
				dialog = new AlertDialog.Builder(this)
						.setMessage("确定要删除所有私信记录吗？")
						.setPositiveButton("确定", new ClearConfirmListener(this))
						.setNegativeButton("再想想", null).show();
			}
			break;
		case R.id.soundCell:
			CheckBox checkbox = (CheckBox) findViewById(R.id.alert);
			// Changing the checked state fires checkListener, the same path as tapping the box
			// directly.
			checkbox.setChecked(!checkbox.isChecked());
			break;
		case R.id.vibrateCell: 
			checkbox = (CheckBox) findViewById(R.id.vibrate);
			checkbox.setChecked(!checkbox.isChecked());
			break;
		case R.id.backBtn:
			finish();
			break;
		case R.id.intervalCell:
			Spinner spinner = (Spinner) findViewById(R.id.interval);
			// performClick opens the spinner's list as if the spinner itself were tapped.
			spinner.performClick();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		handler = new SettingHandler(this);

		View backView = findViewById(R.id.backBtn);
		if (backView != null) {
			backView.setOnClickListener(this);
		}

		intervalValues = getResources().getIntArray(R.array.checkvalues);

		View view = findViewById(R.id.soundCell);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.vibrateCell);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.intervalCell);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.clearBtn);
		if (view != null) {
			view.setOnClickListener(this);
		}

		CheckBox sound = (CheckBox) findViewById(R.id.alert);
		// Each checkbox is given its saved state before the listener is attached, so loading does
		// not report a change.
		sound.setChecked(settings.notifySound);
		sound.setOnCheckedChangeListener(checkListener);
		CheckBox vibrate = (CheckBox) findViewById(R.id.vibrate);
		vibrate.setChecked(settings.notifyVibrate);
		vibrate.setOnCheckedChangeListener(checkListener);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.checklabels,
						R.layout.spinner_item);
		Spinner spinner = (Spinner) findViewById(R.id.interval);
		spinner.setAdapter(adapter);
		// The stored interval is in milliseconds, so 300000 becomes 5 minutes; if no entry of
		// intervalValues equals it, position 2 is selected.
		int min = (int)(settings.notifyInterval / 60000);
		int defPos = 2;
		for (int i = 0; i < intervalValues.length; i++) {
			if (intervalValues[i] == min) {
				defPos = i;
				break;
			}
		}
		// The initial selection is made before the item-selected listener is attached.
		spinner.setSelection(defPos, true);
		spinner.setOnItemSelectedListener(new IntervalSelectListener(this));

	}

}
