/*
 * Common base for the app's activities. It gives each screen toast and single-button alert
 * helpers, handles the header back button in onClick, and pairs analytics calls with pause and
 * resume. Subclasses assign the shared handler, dialog and toast fields, and onDestroy dismisses
 * or clears whatever they still hold. onCreate refreshes application state, ends the process when
 * a debugger is attached, and runs AppInitializer before the subclass sets its layout.
 */
package com.elmeria.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.elmeria.AichengApp;
import com.elmeria.R;
import com.elmeria.util.AppInitializer;
import com.umeng.analytics.MobclickAgent;

/**
 * 基本Acticity类
 */
public abstract class BaseAct extends FragmentActivity implements View.OnClickListener {
	protected Dialog dialog;
	protected Handler handler;
	protected Toast toast;

	protected final void showToast(CharSequence text) {
		// The toast is kept so onDestroy can cancel it; each call replaces the field, so only the
		// latest toast is cancelled, and nothing is shown while finishing.
		toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		if (!isFinishing() && toast != null) {
			toast.show();
		}
	}

	protected final void showConfirmDialog(CharSequence title, CharSequence msg, CharSequence posiBtn) {
		showDialog(title, msg, posiBtn, false);
	}

	protected final void showDialog(CharSequence title, CharSequence msg, CharSequence positiveBtn, boolean cancel) {
		// Only the latest dialog is held for dismissDialog and onDestroy; the cancel flag is
		// passed to DialogButtonListener.
		dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(positiveBtn, new DialogButtonListener(this, cancel)).create();

		if (!isFinishing()) {
			dialog.show();
		}
	}

	protected final void dismissDialog() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	/**
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View view) {
		// Subclasses fall back here for ids they do not handle; only the header back button acts,
		// and every other id is ignored.
		switch (view.getId()) {
		case R.id.header_backbtn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((AichengApp) getApplicationContext()).refreshIfNeeded();

		// 检查是否使用调试工具连接
		if (Debug.isDebuggerConnected()) {
			// Ends the whole process, not only this activity, if a debugger is attached when any
			// screen is created.
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		AppInitializer.init(this);
	}

	/**
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (toast != null) {
			toast.cancel();
		}
		if (handler != null) {
			// A null token removes every pending message and runnable, so delayed posts such as
			// GuidAct's network check do not run after destruction.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * @see Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking needs this call paired with the onResume one on every activity.
		MobclickAgent.onPause(this);
	}

	/**
	 * @see Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
