/*
 * Start screen that gates on the network. onResume calls checkNetwork, which shows an error layout
 * when offline and otherwise hides it and calls AichengApp.initDelayed. The error layout's OK
 * button hides the layout, shows a reused progress dialog and posts NetworkCheckRunnable one
 * second later; the cancel button finishes the screen, and back does nothing.
 */
package com.elmeria.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.elmeria.AichengApp;
import com.elmeria.NetReceiver;
import com.elmeria.R;

public class GuidAct extends BaseAct {
	ProgressDialog checkDialog;
	private RelativeLayout networkErrorLayout;

	final void checkNetwork() {
		NetReceiver.updateConnectivity(this);
		if (!NetReceiver.connected) {
			networkErrorLayout.setVisibility(View.VISIBLE);
		} else {
			networkErrorLayout.setVisibility(View.GONE);
			((AichengApp) getApplicationContext()).initDelayed();
		}
	}

	final void dismissCheckDialog() {
		if (this.checkDialog != null && this.checkDialog.isShowing()) {
			// The field is cleared only after dismissing a showing dialog, so a hidden one is kept
			// and shown again.
			this.checkDialog.dismiss();
			this.checkDialog = null;
		}
	}

	/**
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.guid_cancelbtn:
			finish();
			break;
		case R.id.dlg_okbtn:
			this.networkErrorLayout.setVisibility(View.GONE);
			if (this.checkDialog == null) {
				this.checkDialog = ProgressDialog.show(this, "提示", "检查中", true);
			}
			if (!this.checkDialog.isShowing()) {
				this.checkDialog.show();
			}
			// Posted on the activity's handler, so BaseAct.onDestroy drops a check still pending.
			handler.postDelayed(new NetworkCheckRunnable(this), 1000);
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_guid);
		// Must exist before the OK button can be clicked, because the delayed check is posted on
		// it.
		handler = new Handler();
		networkErrorLayout = (RelativeLayout) findViewById(R.id.dlg_networklayout);

		View dlgOkbutton = findViewById(R.id.dlg_okbtn);
		if (dlgOkbutton != null) {
			dlgOkbutton.setOnClickListener(this);
		}

		View cancelButton = findViewById(R.id.guid_cancelbtn);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(this);
		}

		// Posted with a 1 ms delay on a separate Handler, so GuidStartRunnable runs after onCreate
		// returns; BaseAct.onDestroy does not clear this handler.
		new Handler().postDelayed(new GuidStartRunnable(this), 1);
	}

	/**
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		checkNetwork();
	}

}
