package com.common.util;

import android.content.Context;

import com.dorrobex.R;

/** Region names and one-line user summaries from the profile_regions / profile_regions_value arrays. */
public final class OptionUtil {

	/** Index of the region code in R.array.profile_regions_value, or -99999999 when absent. */
	public static int getRegionIndex(Context context, int region) {
		int[] values = context.getResources().getIntArray(R.array.profile_regions_value);
		for (int i = 0; i < values.length; i++) {
			if (values[i] == region) {
				return i;
			}
		}
		return -99999999;
	}

	/** The province's name from R.array.profile_regions, "" when unknown (no city list exists, so city is not shown). */
	public static String getLocation(Context context, int province, int city) {
		String[] names = context.getResources().getStringArray(R.array.profile_regions);
		int i = getRegionIndex(context, province);
		return i >= 0 && i < names.length ? names[i] : "";
	}

	/** "25岁 北京" from an age and a province code. */
	public static String formatUserInfo(Context context, int age, int province) {
		String location = getLocation(context, province, province);
		return location.length() > 0 ? age + "岁 " + location : age + "岁";
	}

	public static String formatInfo(Context context, int age, int province) {
		return formatUserInfo(context, age, province);
	}
}
