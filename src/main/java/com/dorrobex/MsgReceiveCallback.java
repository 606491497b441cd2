/*
 * Handles the sender-info reply for an incoming message: it picks a display name and avatar for
 * the sender, starts loading the avatar into the image cache, stores the sender as a contact, and
 * queues a notification message for the service handler. onFinish then queues message 101 so the
 * handler can stop the service once no other 101 is pending.
 */
package com.dorrobex;

import android.text.TextUtils;

import com.dorrobex.entity.UserInfo;
import com.dorrobex.model.Contact;
import com.dorrobex.model.ContactDao;
import com.dorrobex.request.SenderInfoReq;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.dorrobex.request.UserResult;
import com.common.util.CommonUtils;
import com.common.util.ImageConfig;

final class MsgReceiveCallback implements RequestListener {
	final MailSvc service;
	
	MsgReceiveCallback(MailSvc svc) {
		this.service = svc;
	}
	
	@Override
	public final void onStart(Request req) {
		SenderInfoReq task = (SenderInfoReq) req;
		UserResult result = (UserResult) req.createResponse();
		UserInfo user = result.getUser();
		
		int fromUid = task.getFromUid();
		// user can be null, so both values start empty and are filled by the fallbacks below.
		String nick = user != null ? user.nickName : "";
		String avatar = user != null ? user.avatar : "";
		// Fallback name: sender 1000 gets a fixed support name and an avatar under
		// AppConfig.serverUrl; any other sender gets a label chosen from the local user's sex (1
		// picks the first), or "Ta" when no local user is loaded.
		if (TextUtils.isEmpty(nick)) {
			if (fromUid == 1000) {
				nick = "客服小妹";
				avatar = AppConfig.serverUrl + "/p/kefu.jpg";
			}
			else {
				if (UserSession.user != null) {
					nick = UserSession.user.sex == 1 ? "美女" : "帅哥";
				}
				else {
					nick = "Ta";
				}
			}
		}
		
		if (!TextUtils.isEmpty(avatar)) {
			// Loads with no listener, only to fetch the avatar ahead of the notification.
			ImageConfig.getLoader().loadImage(avatar, ImageConfig.avatarOptions().build(), null);
		}
		
		String content = null;
		if (task.getMsgType() == 1) {
			content = "给你发了一条私信";
		}
		else if (task.getMsgType() == 2) {
			content = "给你打了一个招呼";
		}
		
		// Only server data is saved as a contact; fallback names and avatars are never stored.
		if (user != null) {
			Contact contact = new Contact();
			contact.myId = UserSession.uid;
			contact.contactId = user.uid;
			contact.nickname = user.nickName;
			contact.avatar = user.avatar;
			contact.height = user.height;
			contact.age = CommonUtils.getAge(user.birthday);
			contact.province = user.province;
			contact.refreshTime = CommonUtils.getNow();
			ContactDao.saveContact(
					AichengApp.instance, 
					UserSession.uid, 
					contact.contactId, 
					contact
					);
		}
		
		// Only message types 1 and 2 produce text, so other types skip the notification; arg1
		// carries the sender uid to MailSvc.handleNotify.
		if (!TextUtils.isEmpty(content)) {
			this.service.handler.sendMessage(this.service.handler.obtainMessage(102, fromUid, 0, new NotifyPayload(avatar, nick, content)));
		}
	}
	
	@Override
	public final void onFinish(Request req) {
		this.service.handler.sendEmptyMessage(101);
	}
}
