/*
 * Records the spinner position in MyDetailAct.selectedIndex and calls updateSummary on each
 * selection. Clearing the selection changes nothing.
 */
package com.dorrobex.act;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    final MyDetailAct activity;

    SpinnerSelectListener(MyDetailAct act) {
        this.activity = act;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        this.activity.selectedIndex = pos;
        this.activity.updateSummary();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

}
