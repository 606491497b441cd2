package com.dorrobex.act;

import android.content.DialogInterface;

/**
 * Confirming the save calls access$1900 on the handler's activity. The button index is ignored.
 */
final class FeelingDialogListener implements DialogInterface.OnClickListener {

    final FeelingHandler handler;

    FeelingDialogListener(FeelingHandler feelingHandler) {
        this.handler = feelingHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int btnIndex) {
        MyFeelingAct.access$1900(this.handler.activity);
    }

}
