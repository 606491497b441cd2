package com.dorrobex.model;

/**
 * Item for mail list
 */
public final class MailItem {
	public int msgId;
	
	/**
	 * contact id
	 */
	public int contactId;
	
	/**
	 * mail content
	 */
	public String content;
	
	public int sender;
	
	public String date;
	public int read;
	
	// user id
	public int myId;
	
	public int type;
	
	public int visible;
	
	// 1: locked
	// 0: unlock
	public int lock;
	
	/**
	 * Defaults: unread, unlocked, type 1 and visible 1, until overwritten by the parser or the
	 * database.
	 */
	public MailItem() {
		// default value
		read = 0;
		lock = 0;
		type = 1;
		visible = 1;
	}
}
