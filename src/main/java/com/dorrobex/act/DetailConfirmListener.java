/*
 * Dialog click listener that calls MyDetailAct.saveDetail, whatever button index it receives.
 */
package com.dorrobex.act;

import android.content.DialogInterface;

final class DetailConfirmListener implements DialogInterface.OnClickListener {

    final MyDetailAct activity;

    DetailConfirmListener(MyDetailAct act) {
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int btnIndex) {
        this.activity.saveDetail();
    }
    
}
