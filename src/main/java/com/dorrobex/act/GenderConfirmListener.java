package com.dorrobex.act;

import android.content.DialogInterface;

/**
 * Confirms the chosen gender and registers with it. The button pressed does not matter.
 */
final class GenderConfirmListener implements DialogInterface.OnClickListener {

    final InitAct initActivity;
    final int gender;

    GenderConfirmListener(InitAct initAct, int gender) {
        this.initActivity = initAct;
        this.gender = gender;
    }

    @Override
    public final void onClick(DialogInterface dialog, int btnIndex) {
        InitAct.register(this.initActivity, this.gender);
    }
    
}
