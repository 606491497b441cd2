package com.common.util;

import android.content.Context;

import com.dorrobex.R;

/** Looks up values in R.array.category_values. */
public final class ResourceHelper {

	/** Index of value in R.array.category_values, or -99999999 when absent. */
	public static int indexOfValue(Context context, int value) {
		int[] values = context.getResources().getIntArray(R.array.category_values);
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return -99999999;
	}
}
