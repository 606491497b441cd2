/*
 * One row of the message list: a view type, plus the contact for contact rows.
 */
package com.dorrobex.feed;

import com.dorrobex.model.Contact;

final class ListItem {
	public int viewType;
	public Contact contact;

	public ListItem(int type) {
		viewType = type;
	}

	public ListItem(Contact c) {
		contact = c;
		viewType = MessageListFragment.ITEM_CONTACT;
	}
}
