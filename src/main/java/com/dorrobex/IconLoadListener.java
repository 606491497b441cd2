/*
 * Carries one pending notification (title, text, Notification object and id) through an
 * asynchronous avatar load, and on either outcome posts a NotifyUpdateTask to the service handler
 * so the notification is built on the handler's thread.
 */
package com.dorrobex;

import android.app.Notification;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class IconLoadListener extends SimpleImageLoadingListener {
	final MailSvc service;
	final String title;
	final String text;
	final Notification notification;
	final int id;
	
	IconLoadListener(MailSvc svc, String title, String text, Notification notification, int id) {
		this.service = svc;
		this.title = title;
		this.text = text;
		this.notification = notification;
		this.id = id;
	}
	
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
		this.service.handler.post(new NotifyUpdateTask(this, bmp));
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed load passes a null bitmap, which makes NotifyUpdateTask use the app icon, so
		// the notification still appears.
		this.service.handler.post(new NotifyUpdateTask(this, null));
	}
}
