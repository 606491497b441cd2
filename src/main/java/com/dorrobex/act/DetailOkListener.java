/*
 * Dialog click listener that calls MyDetailAct.applyOk, whatever item index is clicked.
 */
package com.dorrobex.act;

import android.content.DialogInterface;

final class DetailOkListener implements DialogInterface.OnClickListener {

    final MyDetailAct activity;

    DetailOkListener(MyDetailAct act) {
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        this.activity.applyOk();
    }
    
}
