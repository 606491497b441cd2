/*
 * Stores and reads the rows of the SQLite contact table, each keyed by the pair of the signed-in
 * user id (myid) and a contact id, with every query filtered on that user id. All methods are
 * static, get the database through DatabaseHelper.getInstance and skip their work when
 * getWritableDatabase returns null. Writes that change at least one row (saveContact,
 * saveContacts, deleteContacts) call every registered ContactChangeListener synchronously, while
 * syncContacts changes rows without notifying. Rows inserted by syncContacts hold only the two
 * ids, so they are the kind of row getStaleContactIds looks for until saveContact or saveContacts
 * fills in nickname and avatar.
 */
package com.dorrobex.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Operations for contact
 */
public final class ContactDao
{
	/**
	 * Registered ContactChangeListener objects in registration order, without duplicates;
	 * additions, removals and notification all run inside a synchronized block on lock.
	 */
	private static List					listeners	= new ArrayList(4);
	private static Object				lock		= new Object();

	/**
	 * Calls onChanged on each listener in registration order, on the thread that made the change
	 * and while holding lock, so a slow listener delays the writer and blocks addListener and
	 * removeListener until it returns.
	 */
	private static void notifyChanged() {
		if (listeners != null) {
			synchronized (lock) {
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					ContactChangeListener listener = (ContactChangeListener) iterator.next();
					listener.onChanged();
				}
			}
		}
	}

	/**
	 * Returns the row for this user and contact, or null when nothing matches, the database is
	 * unavailable or the cursor throws IllegalStateException; only the first matching row is read.
	 */
	public static Contact getContact(Context context, int me, int contactId) {
		Contact contact = null;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			String sql = "select * from contact where contact=? and myid=?";
			String[] selectionArgs = { String.valueOf(contactId), String.valueOf(me) };
			try {
				Cursor c = db.rawQuery(sql, selectionArgs);
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					contact = new Contact();
					contact.myId = c.getInt(c.getColumnIndex("myid"));
					contact.contactId = c.getInt(c.getColumnIndex("contact"));
					contact.nickname = c.getString(c.getColumnIndex("nickname"));
					contact.avatar = c.getString(c.getColumnIndex("avatar"));
					contact.province = c.getInt(c.getColumnIndex("province"));
					contact.age = c.getInt(c.getColumnIndex("age"));
					contact.height = c.getInt(c.getColumnIndex("height"));
					contact.membership = c.getInt(c.getColumnIndex("membership"));
					contact.membership2 = c.getInt(c.getColumnIndex("membership2"));
					contact.refreshTime = c.getString(c.getColumnIndex("refreshtime"));
					contact.newMail = c.getInt(c.getColumnIndex("newmail"));
					contact.lock = c.getInt(c.getColumnIndex("lock"));
				}
				if (c != null && !c.isClosed()) {
					c.close();
				}
			} catch (IllegalStateException e) {
			}
		}
		return contact;
	}

	/**
	 * Upserts one contact: it tries an update keyed by me and contactId and inserts only when no
	 * row was updated, then notifies if either wrote a row. The myid and contact columns written
	 * come from aContact, not from the parameters, so the stored row takes the ids of aContact. A
	 * null aContact is ignored.
	 */
	public static void saveContact(Context context, int me, int contactId, Contact aContact) {
		if (aContact == null) {
			return;
		}
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			boolean result = false;
			// update
			ContentValues values = new ContentValues();
			values.put("myid", aContact.myId);
			values.put("contact", aContact.contactId);
			values.put("nickname", aContact.nickname);
			values.put("avatar", aContact.avatar);
			values.put("province", aContact.province);
			values.put("age", aContact.age);
			values.put("height", aContact.height);
			values.put("membership", aContact.membership);
			values.put("membership2", aContact.membership2);
			values.put("refreshtime", aContact.refreshTime);
			values.put("newmail", aContact.newMail);
			values.put("lock", aContact.lock);

			int updated = db.update("contact", values, "myid=? and contact=? ",
					new String[] { String.valueOf(me), String.valueOf(contactId) });
			// Example: the first save of contact 42 for user 7 updates 0 rows, so the insert runs
			// and returns a new row id; a second save updates 1 row and skips the insert.
			if (updated <= 0) {
				// insert
				long inserted = db.insert("contact", null, values);
				// SQLiteDatabase.insert returns -1 when the row could not be written, so only a
				// positive row id counts as a change.
				if (inserted > 0) {
					result = true;
				}
			}

			if (result || updated > 0) {
				notifyChanged();
			}
		}
	}

	/**
	 * Updates profile columns of contacts that are already stored, inside one transaction, and
	 * never inserts, so a contact with no row for me is skipped. Listeners are told once, after
	 * the transaction ends, if at least one row changed; an exception in the loop rolls back every
	 * update and suppresses the notification.
	 */
	public static void saveContacts(Context context, int me, ArrayList contacts) {
		if (contacts == null || contacts.size() == 0) {
			return;
		}
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			boolean changed = false;
			String args[] = new String[] { String.valueOf(me), "" };
			// One ContentValues and one args array serve every item; each key is overwritten on
			// each pass, so no value carries over from the previous contact.
			ContentValues values = new ContentValues();
			db.beginTransaction();
			try {
				for (int i = 0; i < contacts.size(); i++) {
					Contact aContact = (Contact) contacts.get(i);
					values.put("myid", aContact.myId);
					values.put("contact", aContact.contactId);
					values.put("nickname", aContact.nickname);
					values.put("avatar", aContact.avatar);
					values.put("province", aContact.province);
					values.put("age", aContact.age);
					values.put("height", aContact.height);
					values.put("membership", aContact.membership);
					values.put("membership2", aContact.membership2);
					values.put("refreshtime", aContact.refreshTime);
					// newmail is left out of the values, so the unread flags kept by syncContacts
					// are not overwritten by this refresh.
					values.put("lock", aContact.lock);
					// update
					args[1] = String.valueOf(aContact.contactId);
					int updated = db.update("contact", values, "myid=? and contact=? ", args);
					if (updated > 0) {
						changed = true;
					}
				}

				// Without this call endTransaction rolls back every update made in the loop.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// rolled back: nothing changed
				changed = false;
			}
			finally {
				db.endTransaction();
			}
			if (changed) {
				notifyChanged();
			}
		}
	}

	/**
	 * get friend list sorted by last mail date
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList getContacts(Context context, int me) {

		// The inner join drops contacts that have no mail for me, and ordering is by the largest
		// mail date per contact, newest first. The result is an empty list, never null, when
		// nothing matches or the database is unavailable.
		ArrayList contacts = new ArrayList(16);
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			String sql = "select distinct c.myid," + "c.contact," + "c.nickname," + "c.avatar," + "c.province," + "c.age," + "c.height," + "c.membership,"
					+ "c.membership2," + "c.refreshtime," + "c.newmail," + "c.lock from contact c " +
					// inner join mail table by contact id with maximum date
					"inner join " + "(select myid,contact,max(date) as date from mail where myid=? group by myid,contact order by date desc) tmp "
					+ "on c.myid=tmp.myid and tmp.contact=c.contact " + "where c.myid=? order by tmp.date desc ";

			// Both placeholders take me: the first filters the mail subquery, the second the
			// contact rows.
			String[] selectionArgs = new String[] { String.valueOf(me), String.valueOf(me) };
			try {
				Cursor c = db.rawQuery(sql, selectionArgs);
				while (c.moveToNext()) {
					Contact aContact = new Contact();
					aContact.myId = c.getInt(c.getColumnIndex("myid"));
					aContact.contactId = c.getInt(c.getColumnIndex("contact"));
					aContact.nickname = c.getString(c.getColumnIndex("nickname"));
					aContact.avatar = c.getString(c.getColumnIndex("avatar"));
					aContact.province = c.getInt(c.getColumnIndex("province"));
					aContact.age = c.getInt(c.getColumnIndex("age"));
					aContact.height = c.getInt(c.getColumnIndex("height"));
					aContact.membership = c.getInt(c.getColumnIndex("membership"));
					aContact.membership2 = c.getInt(c.getColumnIndex("membership2"));
					aContact.refreshTime = c.getString(c.getColumnIndex("refreshtime"));
					aContact.newMail = c.getInt(c.getColumnIndex("newmail"));
					aContact.lock = c.getInt(c.getColumnIndex("lock"));
					contacts.add(aContact);
				}
				if (c != null && !c.isClosed()) {
					c.close();
				}
			} catch (IllegalStateException e) {
			}
		}
		return contacts;
	}

	/**
	 * A listener that is already registered is not added again, so it is called at most once per
	 * change.
	 */
	public static void addListener(ContactChangeListener listener) {
		if (listeners != null && !listeners.contains(listener)) {
			synchronized (lock) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * Removing a listener that was never registered does nothing.
	 */
	public static void removeListener(ContactChangeListener listener) {
		if (listeners != null && listeners.contains(listener)) {
			synchronized (lock) {
				listeners.remove(listener);
			}
		}
	}

	/**
	 * Returns false only when timeStr parses and lies at most 24 hours before now; any exception
	 * from TimeUtils.parseTime counts as stale. Example: a time 25 hours old gives diff 90,000,000
	 * ms, above 86,400,000, so it is stale; a time in the future gives a negative diff and is
	 * fresh.
	 */
	private static boolean isStale(String timeStr) {
		boolean stale = true;
		try {
			// stale if refreshed more than 1 day ago
			long time = TimeUtils.parseTime(timeStr);
			long diff = System.currentTimeMillis() - time;
			if (diff <= 24 * 60L * 60L * 1000L) {
				stale = false;
			}
		} catch (Exception e) {
			// ignore, return true
		}
		return stale;
	}

	/**
	 * get ids of contacts without nickname or avatar that are stale
	 * 
	 * @param context
	 * @param me
	 * @return
	 */
	public static int[] getStaleContactIds(Context context, int me) {
		// Returns null when the database is unavailable, no row exists for me, or the cursor
		// throws IllegalStateException; returns an empty array when rows exist but none qualifies.
		int[] ids = null;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			Cursor c = null;
			try {
				c = db.query(true, "contact", null, "myid=? ", new String[] { String.valueOf(me) }, null, null, null, null);
				if (c != null && c.getCount() > 0) {
					int size = c.getCount();
					// tmp is sized for the case where every row qualifies; index counts the ids
					// actually collected, and only tmp[0..index) is copied out, so the -1 fill is
					// never returned.
					int[] tmp = new int[size];
					int index = 0;
					for (int i = 0; i < size; i++) {
						tmp[i] = -1;
					}
					while (c.moveToNext()) {
						// get contact id
						int contactId = c.getInt(c.getColumnIndex("contact"));
						String nickname = c.getString(c.getColumnIndex("nickname"));
						String avatar = c.getString(c.getColumnIndex("avatar"));
						String timeStr = c.getString(c.getColumnIndex("refreshtime"));
						// A row qualifies only when nickname or avatar is null or empty and its
						// refresh time is stale, so a complete profile is never reported however
						// old it is, and an incomplete one refreshed within the last day is held
						// back.
						if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(avatar)) {
							if (isStale(timeStr)) {
								tmp[index] = contactId;
								index++;
							}
						}
					}
					// copy the collected stale ids only
					ids = new int[index];
					for (int i = 0; i < index; i++) {
						ids[i] = tmp[i];
					}
				}
				if (c != null && !c.isClosed()) {
					c.close();
				}
			} catch (IllegalStateException e) {
			}
		}
		return ids;
	}

	/**
	 * Deletes every contact row of me, leaves mail rows alone, and notifies only if at least one
	 * row was removed.
	 */
	public static void deleteContacts(Context context, int me) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			int deleted = db.delete("contact", "myid=? ", new String[] { String.valueOf(me) });			
			if (deleted > 0) {
				notifyChanged();
			}
		}
	}

	/**
	 * Makes the stored contacts for me match contactIds: it deletes extras, inserts missing
	 * ids, then rebuilds the newmail flags. Entries of contactIds that match a stored contact
	 * are overwritten with -1, so the caller's array changes. Does nothing when contactIds is
	 * null or empty, and notifies no listener.
	 */
	public static void syncContacts(Context context, int me, int[] contactIds, int[] unreadContactIds) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null && contactIds != null && contactIds.length != 0) {
			final int insertLen = contactIds.length;
			// find out which stored contacts are not in the given list, delete
			// them
			try {
				// Reads every stored contact id of me and looks for each in contactIds by linear
				// scan. Example: stored {5, 7} and contactIds {7, 9}: 7 is found and its slot
				// becomes -1, 5 is not found and is collected in tmp, leaving contactIds as {-1,
				// 9}.
				Cursor c = db.query(true, "contact", new String[] { "contact" }, "myid=? ", new String[] { String.valueOf(me) }, null, null, null, null);
				if (c != null && c.getCount() > 0) {
					int size = c.getCount();
					int[] tmp = new int[size];
					int index = 0;
					while (c.moveToNext()) {
						// get contact id
						int contactId = c.getInt(c.getColumnIndex("contact"));
						// check existence in list, otherwise, remove it
						int i = 0;
						while (i < insertLen) {
							if (contactId == contactIds[i]) {
								contactIds[i] = -1; // use to mark
								break;
							}
							i++;
						}
						// i reaches insertLen only when the scan found no match for this stored
						// id.
						if (i == insertLen) {
							tmp[index] = contactId;
							index++;
						}
					}
					// delete bad records
					for (int i = 0; i < index; i++) {
						if (tmp[i] > 0) {
							db.delete("contact", "myid=? and contact=? ",
									new String[] { String.valueOf(me), String.valueOf(tmp[i]) });
						} else {
							break;
						}
					}
				}
				if (c != null && !c.isClosed()) {
					c.close();
				}

				// then, check / insert new contactId into myId+contactId table,
				// excluded same one
				for (int i = 0; i < insertLen; i++) {
					// Slots marked -1 by the matching pass, and any id that is zero or negative,
					// are skipped, so only ids not yet stored get a row; in the example only 9 is
					// inserted, holding just myid and contact.
					if (contactIds[i] <= 0) {
						continue;
					}
					ContentValues values = new ContentValues();
					values.put("myid", me);
					values.put("contact", contactIds[i]);
					db.insert("contact", null, values);
				}
				
				// reset whole list
				ContentValues values = new ContentValues();
				// The reset must run before the marking loop. Otherwise old markers would remain
				// for contacts no longer listed in unreadContactIds.
				values.put("newmail", 0);
				db.update("contact", values, "myid=? ", new String[] { String.valueOf(me) });
				
				// set unread marker if there is any unreadContactIds
				if (unreadContactIds != null && unreadContactIds.length != 0) {
					// Each unread id sets newmail to 1 only if a contact row for it exists; an id
					// with no stored contact updates nothing.
					int length = unreadContactIds.length;
					String args[] = new String[] { String.valueOf(me), "" };
					ContentValues v2 = new ContentValues();
					v2.put("newmail", 1);
					
					for (int i = 0; i < length; i++) {
						args[1] = String.valueOf(unreadContactIds[i]);
						db.update("contact", v2, "myid=? and contact=? ", args);							
					}
				}
			} catch (IllegalStateException e) {
			}
		}

	}
}
