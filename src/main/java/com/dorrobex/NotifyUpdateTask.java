/*
 * Runs on the service handler after an avatar load ends: it fills a custom layout with the icon,
 * title and text, points the tap action at HomeAct, and posts the shared Notification under the
 * listener's id.
 */
package com.dorrobex;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dorrobex.act.HomeAct;

final class NotifyUpdateTask implements Runnable {
	final IconLoadListener parent;
	final Bitmap icon;
	
	NotifyUpdateTask(IconLoadListener listener, Bitmap bmp) {
		this.parent = listener;
		this.icon = bmp;
	}
	
	@Override
	public final void run() {
		RemoteViews remote = new RemoteViews(this.parent.service.context.getPackageName(), R.layout.notification_msg);
		// A null icon means the load failed, so the app icon is shown instead.
		if (this.icon != null) {
			remote.setImageViewBitmap(R.id.icon, this.icon);
		}
		else {
			remote.setImageViewResource(R.id.icon, R.drawable.app_icon);
		}
		
		remote.setTextViewText(R.id.title, this.parent.title);
		remote.setTextViewText(R.id.text, this.parent.text);
		
		Intent intent = new Intent(this.parent.service.context, HomeAct.class);
		// HomeAct gets tab index 3; the request code is 0 for every notification, so all of them
		// share one PendingIntent.
		intent.putExtra("tab_idx", 3);
		PendingIntent pending = PendingIntent.getActivity(this.parent.service.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		
		this.parent.notification.contentView = remote;
		this.parent.notification.contentIntent = pending;
		
		NotificationManager manager = (NotificationManager) this.parent.service.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Any exception from notify is swallowed, so a failed post leaves no notification and no
		// crash.
		try {
			manager.notify(this.parent.id, this.parent.notification);
		}
		catch (Exception ex) {
		}
	}
}
