package com.dorrobex;

/** What MailSvc's message 102 carries: the sender's avatar URL, nickname and the notification text. */
final class NotifyPayload {
	final String avatar;
	final String nick;
	final String content;

	NotifyPayload(String avatar, String nick, String content) {
		this.avatar = avatar;
		this.nick = nick;
		this.content = content;
	}
}
