/*
 * Base for the app's screens: it gives toast and dialog helpers that skip showing once the
 * activity is finishing, reports resume and pause to MobclickAgent analytics, finishes on the
 * nav_back button, and swallows errors from receiver registration. The handler, toast and dialog
 * fields are kept so onDestroy can clear, cancel and dismiss them.
 */
package com.dorrobex.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.dorrobex.AichengApp;
import com.dorrobex.R;
import com.common.util.ActivityHelper;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseAct extends SwipeBackActivity implements View.OnClickListener {
	/**
	 * Set by subclasses such as AccountAct; onDestroy removes all its pending messages and
	 * callbacks.
	 */
	protected Handler handler;
	protected Toast toast;
	protected Dialog dialog;
	
	protected final void showToast(CharSequence message) {
		// Kept in the field so onDestroy can cancel it; each call replaces the earlier toast
		// reference.
		toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		if (!isFinishing() && toast != null) {
			toast.show();
		}
	}
	
	protected final void showMessageDialog(CharSequence title, CharSequence msg, CharSequence confirm) {
		showDialogWithFlag(title, msg, confirm, false);
	}
	
	protected final void showDialog(CharSequence title, CharSequence msg, CharSequence confirm, DialogInterface.OnClickListener confirmListener) {
		// Only the latest dialog is kept, so dismissDialog and onDestroy close that one alone.
		dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(confirm, confirmListener).create();
		if (!isFinishing()) {
			dialog.show();
		}
	}
	
	protected final void showConfirmDialog(CharSequence title, CharSequence msg, CharSequence confirm, CharSequence cancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
		dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(confirm, confirmListener).setNegativeButton(cancel, cancelListener).create();
		if (!isFinishing()) {
			dialog.show();
		}
	}
	
	protected final void showDialogWithFlag(CharSequence title, CharSequence msg, CharSequence confirm, boolean finishOnConfirm) {
		dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(confirm, new DialogConfirmListener(this, finishOnConfirm)).create();
		if (!isFinishing()) {
			dialog.show();
		}
	}
	
	protected final void dismissDialog() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes null instead of the saved state, so the superclass restores nothing, such as
		// fragments, after the process is recreated.
		super.onCreate(null);
		((AichengApp) this.getApplicationContext()).reloadIfNeeded();
		// exit when a debugger is attached
		if (Debug.isDebuggerConnected()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		ActivityHelper.register(this);
		// Swipe-back is off by default; a subclass must enable it itself.
		this.setSwipeBackEnable(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		
		if (this.toast != null) {
			this.toast.cancel();
		}
		
		if (handler != null) {
			// Clearing the queue keeps messages from running after the screen is gone.
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		Intent intent = null;
		try {
			// A failed registration returns null instead of throwing.
			intent = super.registerReceiver(receiver, filter);
		}
		catch (Exception ex) {
			
		}
		
		return intent;
	}
	
	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException; any
			// exception here is ignored.
			super.unregisterReceiver(receiver);
		}
		catch (Exception ex) {
			
		}
	}
}
