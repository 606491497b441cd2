/*
 * Copies a date picked in the dialog into MyDetailAct's year, month and day fields and shows it as
 * yyyy-MM-dd in birthdayView.
 */
package com.dorrobex.act;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final MyDetailAct activity;

    DateSetListener(MyDetailAct act) {
        this.activity = act;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        this.activity.year = year;
        // DatePicker months are 0-based, so March 5 1990 arrives as month 2, is stored as 3 and
        // shows as 1990-03-05.
        this.activity.month = month + 1;
        this.activity.day = day;
        this.activity.birthdayView.setText(String.format("%04d-%02d-%02d", 
                                                         this.activity.year, 
                                                         this.activity.month, 
                                                         this.activity.day));
    }

}
