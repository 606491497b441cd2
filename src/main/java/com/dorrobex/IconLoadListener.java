package com.dorrobex;

import android.app.Notification;
import android.graphics.Bitmap;

import com.b.a.b.f.c;

final class IconLoadListener extends c {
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
	public final void a(Bitmap bmp) {
		this.service.handler.post(new NotifyUpdateTask(this, bmp));
	}
}
