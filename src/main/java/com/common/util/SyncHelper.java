package com.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dorrobex.TimeoutReceiver;

/** The alarm behind the mail checks: it wakes TimeoutReceiver, which checks mail and sets the next one. */
public final class SyncHelper {

	/** Sends dorrobex.action.REFRESH_MAIL interval milliseconds from now; an interval <= 0 cancels it. */
	public static void schedule(Context context, long interval) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0,
				new Intent("dorrobex.action.REFRESH_MAIL").setClass(context, TimeoutReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (interval <= 0) {
			am.cancel(pi);
		} else {
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, pi);
		}
	}
}
