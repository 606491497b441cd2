package com.dorrobex.act;

import android.content.DialogInterface;

/**
 * Confirming the save calls submitFeeling on the handler's activity. The button index is ignored.
 */
final class FeelingDialogListener implements DialogInterface.OnClickListener {

    final FeelingHandler handler;

    FeelingDialogListener(FeelingHandler feelingHandler) {
        this.handler = feelingHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int btnIndex) {
        MyFeelingAct.submitFeeling(this.handler.activity);
    }

}
