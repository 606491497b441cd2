/*
 * Updates MyFeelingAct's word-count label after each edit with how many of 80 characters remain.
 */
package com.dorrobex.act;

import android.text.Editable;
import android.text.TextWatcher;

final class WordCountWatcher implements TextWatcher {

    final MyFeelingAct activity;

    WordCountWatcher(MyFeelingAct act) {
        this.activity = act;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // With 75 characters typed the label shows 5, and past 80 the number shown is negative.
        this.activity.wordCountView.setText(String.format("还可以输入 %d 字", 80 - s.length()));
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
