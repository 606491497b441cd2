/*
 * Clears the app's cache from two buttons. Both show one reused, non-cancelable progress dialog.
 * One button runs ClearCacheRunnable on a new thread; the other posts DelayedClearRunnable to a
 * main-thread handler one second later. hideProgress dismisses the dialog, and onDestroy dismisses
 * it too so it is not left showing.
 */
package com.elmeria.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.elmeria.AichengApp;
import com.elmeria.R;

/**
 * 空间管理页.
 *
 */
public class ManageSpaceAct extends BaseAct {
	/**
	 * Created on first use and reused for every later clear.
	 */
	ProgressDialog progressDialog;

	/**
	 * 显示"清理中，请稍等"的进度对话框.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("清理中，请稍等");
		}

		// Skips show when the dialog is already up, so a second tap does not show it again.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.elmeria.act.BaseAct#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_manage_destroy_cache:
			showProgress();
			// The clear runs off the main thread, so the dialog stays responsive while it works.
			new Thread(new ClearCacheRunnable(this)).start();
			break;
		case R.id.button_manage_destroy_cache_delayed:
			showProgress();
			// The delayed clear runs on the handler's thread, which is the main thread since
			// onCreate built the handler there.
			handler.postDelayed(new DelayedClearRunnable(this),
					1000);
			break;
		default:
			super.onClick(v);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.elmeria.act.BaseAct#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		((AichengApp) getApplicationContext()).init();
		// The app is initialised before super.onCreate, the reverse of the order InitAct uses.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_manage_space);
		// A plain Handler created on the main thread, used only for the delayed clear.
		handler = new Handler();
		View view = this.findViewById(R.id.button_manage_destroy_cache);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = this.findViewById(R.id.button_manage_destroy_cache_delayed);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// A dialog still showing is dismissed so it does not outlive the activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		super.onDestroy();
	}
}
