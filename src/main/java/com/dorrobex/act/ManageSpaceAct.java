/*
 * Storage-clearing screen with two buttons, each of which first shows a non-cancelable progress
 * dialog. The record button posts a FileClearRunnable to the main-thread handler after one second,
 * and the cache button runs a CacheClearRunnable on a new thread. hideProgress is the static hook
 * that dismisses the dialog.
 */
package com.dorrobex.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dorrobex.AichengApp;
import com.dorrobex.R;

public class ManageSpaceAct extends BaseAct {

    ProgressDialog progressDialog;

    static void hideProgress(ManageSpaceAct act) {
        if (act.progressDialog != null) {
            act.progressDialog.dismiss();
        }
    }

    /**
     * The application is initialised before super.onCreate, so the base class already sees an
     * initialised app.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((AichengApp) getApplicationContext()).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_space_layout);
        handler = new Handler();
        View clickTarget = findViewById(R.id.cache_btn);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
        clickTarget = findViewById(R.id.record_btn);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.record_btn:
            showProgress();
            // Runs on the main thread after a one-second delay, with the progress dialog already
            // up.
            handler.postDelayed(new FileClearRunnable(this), 1000);
            break;
        case R.id.cache_btn:
            showProgress();
            new Thread(new CacheClearRunnable(this)).start();
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * One dialog is created and reused. Since it cannot be cancelled, it stays until hideProgress
     * or onDestroy dismisses it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("清理中，请稍等");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
