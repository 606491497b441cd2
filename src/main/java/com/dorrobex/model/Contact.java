package com.dorrobex.model;

/** One row of the contact table (ContactDao). */
public class Contact {
	public int myId;
	public int contactId;
	public String nickname;
	public String avatar;
	public int province;
	public int age;
	public int height;
	public int membership;
	public int membership2;
	public String refreshTime;
	public int newMail;
	public int lock;
}
