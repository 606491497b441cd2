package com.dorrobex.act;

import android.content.DialogInterface;

/**
 * Check changes are not acted on here. The list dialog tracks its own checked items.
 */
final class DetailNoopChoiceListener2 implements DialogInterface.OnMultiChoiceClickListener {

    final MyDetailAct activity;

    DetailNoopChoiceListener2(MyDetailAct act) {
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index, boolean isChecked) {

    }

}
