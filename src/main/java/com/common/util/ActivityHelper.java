package com.common.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the most recently created screen (BaseAct registers each one in onCreate). */
public final class ActivityHelper {
	private static WeakReference<Activity> current;

	public static void register(Activity activity) {
		current = new WeakReference<Activity>(activity);
	}
}
