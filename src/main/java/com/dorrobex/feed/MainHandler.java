/*
 * Main-thread handler for MessageListFragment that routes contact loads, contact list rebuilds,
 * unread-count updates and message 103, which opens the profile whose id is in arg1. Messages that
 * arrive after the host has finished are dropped.
 */
package com.dorrobex.feed;

import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Message;

import com.dorrobex.UserSession;
import com.dorrobex.model.Contact;
import com.dorrobex.model.ContactDao;

import java.util.ArrayList;

final class MainHandler extends Handler {

	final MessageListFragment fragment;

	MainHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (fragment.isHostFinished()) {
			return;
		}
		switch (msg.what) {
		case MessageListFragment.MSG_LIST_UPDATE:
			fragment.loadContacts();
			break;
		case MessageListFragment.MSG_LIST_CHANGED:
			// Builds a fresh list from ContactDao for the session uid; a null result leaves it
			// empty, and a SQLiteException restores the previous list before refreshList runs.
			ArrayList<ListItem> oldMessages = fragment.messages;
			fragment.messages = new ArrayList<ListItem>(32);
			try {
				ArrayList<Contact> contacts = ContactDao.getContacts(
						fragment.getHostActivity(), UserSession.uid);
				if (contacts != null) {
					for (Contact contact : contacts) {
						fragment.messages.add(new ListItem(contact));
					}
				}
			} catch (SQLiteException e) {
				fragment.messages = oldMessages;
			}
			fragment.refreshList();
			break;
		case MessageListFragment.UPDATE_UNREAD_COUNT:
			fragment.updateRefreshButton();
			break;
		case 103:
			fragment.openProfile(msg.arg1);
			break;
		default:
			break;
		}
	}

}
