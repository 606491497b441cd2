/*
 * Click handler for a contact's avatar that sends message 103, with the contact id in arg1, to the
 * message list fragment's handler, which then opens that profile.
 */
package com.dorrobex.feed;

import android.os.Message;
import android.view.View;

import com.dorrobex.model.Contact;

final class ContactClickListener implements View.OnClickListener {
	final Contact contact;
	final ContactAdapter adapter;

	ContactClickListener(ContactAdapter adapter, Contact contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public final void onClick(View v) {
		Message msg = adapter.fragment.handler.obtainMessage(
				103, contact.contactId, 0);
		adapter.fragment.handler.sendMessage(msg);
	}
}
