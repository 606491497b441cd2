package com.dorrobex.act;

import android.content.DialogInterface;

/**
 * Reruns register with the code fixed at construction. The button pressed does not matter.
 */
final class InitRetryListener implements DialogInterface.OnClickListener {

    final InitAct initActivity;
    final int retryCode;

    InitRetryListener(InitAct initAct, int code) {
        this.initActivity = initAct;
        this.retryCode = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int btnIndex) {
        InitAct.register(this.initActivity, this.retryCode);
    }
    
}
