/*
 * Reads and writes the Mail table, where each row is one message of a signed-in user (myid) and a
 * contact, carrying read and lock flags. All methods are static, get the database from
 * DatabaseHelper.getInstance and do nothing when getWritableDatabase returns null. Writes that
 * change rows (insertMails, markRead, clearLocks and so syncMemberMail, deleteAll,
 * deleteByContact) call every registered MailChangeListener synchronously while holding lock; the
 * read methods never notify. getContactIds and getUnreadContactIds return sorted int arrays in the
 * shape that ContactDao.syncContacts takes.
 */
package com.dorrobex.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MailDao
{
	/**
	 * Registered MailChangeListener objects without duplicates; additions, removals and
	 * notification run inside a synchronized block on lock.
	 */
	private static List				listeners	= new ArrayList();
	private static Object			lock		= new Object();

	/**
	 * Returns one Pair of boxed Long values (contact id, highest msgid) per contact, counting only
	 * mails whose sender column is 0; the list is empty, never null, when nothing matches.
	 * Example: mails 3 and 8 from contact 12 with sender 0 give the pair (12, 8).
	 */
	public static List getLatestMsgPairs(Context context, int me) {
		List ids = new ArrayList(16);
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			// max msgid per contact among mails with sender=0
			String sql = "select contact,max(msgid) from Mail where myid=? and sender=? group by contact";
			String[] selectionArgs = new String[] { String.valueOf(me), String.valueOf(0) };
			
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					long contactId = cursor.getLong(0);
					long msgId = cursor.getLong(1);
					Pair pair = new Pair(contactId, msgId);
					ids.add(pair);
				}
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return ids;
	}

	/**
	 * Runs each listener's onChanged in registration order, on the writer's thread, while holding
	 * lock.
	 */
	private static void notifyChanged() {
		if (listeners != null) {
			synchronized (lock) {
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					MailChangeListener listener = (MailChangeListener) iterator.next();
					listener.onChanged();
				}
			}
		}
	}

	/**
	 * Inserts each MailItem as its own statement with no transaction, so items written before a
	 * failing one stay stored; one notification follows if any insert returned a row id. The
	 * visible field of MailItem is not stored.
	 */
	public static void insertMails(Context context, ArrayList mails) {
		if (mails == null || mails.size() == 0) {
			return;
		}

		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			// One ContentValues is reused; all nine keys are overwritten per item, so nothing
			// carries over from the previous mail.
			ContentValues values = new ContentValues();
			int size = mails.size();
			boolean changed = false;
			for (int i = 0; i < size; i++) {
				MailItem aItem = (MailItem) mails.get(i);
				values.put("myid", aItem.myId);
				values.put("msgid", aItem.msgId);
				values.put("contact", aItem.contactId);
				values.put("sender", aItem.sender);
				values.put("read", aItem.read);
				values.put("lock", aItem.lock);
				values.put("type", aItem.type);
				values.put("content", aItem.content);
				values.put("date", aItem.date);

				long inserted = db.insert("Mail", null, values);
				// insert returns -1 when the row could not be written, so only a positive row id
				// counts as a change.
				if (inserted > 0) {
					changed = true;
				}
			}

			if (changed) {
				notifyChanged();
			}
		}
	}

	public static void addListener(MailChangeListener listener) {
		if (listeners != null && !listeners.contains(listener)) {
			synchronized (lock) {
				listeners.add(listener);
			}
		}
	}

	public static void removeListener(MailChangeListener listener) {
		if (listeners != null && listeners.contains(listener)) {
			synchronized (lock) {
				listeners.remove(listener);
			}
		}
	}

	/**
	 * Sets read to 1 only on this contact's mails that are both unread and unlocked, so locked
	 * mails stay unread after this call; listeners hear of it only if a row changed.
	 */
	public static void markRead(Context context, int me, int contactId) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put("read", 1);
			int updated = db.update("Mail", values, "myid=? and contact=? and lock=? and read=?", new String[] {
					String.valueOf(me), String.valueOf(contactId), "0", "0"});

			if (updated > 0) {
				notifyChanged();
			}
		}
	}

	/**
	 * reset all lock info
	 * 
	 * @param context
	 * @param me
	 */
	public static void clearLocks(Context context, int me) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put("lock", 0);
			int updated = 0;
			// An SQLiteException from the update is swallowed and leaves updated at 0, so no
			// listener is told.
			try {
				updated = db.update("Mail", values, "myid=? ", new String[] {
						String.valueOf(me)});
			} catch (SQLiteException e) {
			}
			
			if (updated > 0) {
				notifyChanged();
			}
		}
	}

	/** A member (message pack) reads every mail: the locks go. */
	public static void syncMemberMail(Context context, int me) {
		// Delegates entirely to clearLocks, so it notifies exactly when that method does.
		clearLocks(context, me);
	}

	/**
	 * True when at least one unread mail of this contact exists, locked or not, whereas markRead
	 * only changes unlocked mails.
	 */
	public static boolean hasUnread(Context context, int me, int contactId) {
		boolean result = false;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			String sql = "select 1 from Mail where myid=? and contact=? and read=?";
			String[] selectionArgs = { String.valueOf(me), String.valueOf(contactId), "0"};
			Cursor c = db.rawQuery(sql, selectionArgs);
			if (c != null && c.getCount() > 0) {
				result = true;
			}
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * True when any mail row exists for this user and contact, read or not.
	 */
	public static boolean hasMail(Context context, int me, int contactId) {
		boolean result = false;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {

			String tableName = "Mail";
			String[] columns = new String[] { "msgid" };
			String selection = "myid=?  and contact=? ";
			String[] selectionArgs = { String.valueOf(me), String.valueOf(contactId) };

			Cursor c = db.query(false, tableName, columns, selection, selectionArgs, null, null, null, null);
			int count = 0;
			if (c != null) {
				count =  c.getCount();
			}
			
			if (c != null && !c.isClosed()) {
				c.close();
			}
			
			if (count > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * get all contact ids sorted by contact id
	 * 
	 * @param context
	 * @param me
	 * @return
	 */
	public static int[] getContactIds(Context context, int me) {
		// Returns null, not an empty array, when the user has no mail; otherwise each contact id
		// once, ascending.
		int[] ids = null;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {

			String tableName = "Mail";
			String[] columns = new String[] { "contact" };
			String selection = "myid=? ";
			String[] selectionArgs = { String.valueOf(me) };
			String groupBy = "contact";
			String orderBy = "contact ASC";

			Cursor c = db.query(true, tableName, columns, selection, selectionArgs, groupBy, null, orderBy, null);
			if (c != null && c.getCount() > 0) {
				ids = new int[c.getCount()];
				int index = 0;
				while (c.moveToNext()) {
					int contact = c.getInt(c.getColumnIndex("contact"));
					ids[index] = contact;
					index++;
				}
			}
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return ids;
	}


	/**
	 * Like getContactIds, but limited to contacts with at least one mail whose read is 0, locked
	 * ones included; null when there is none. Example: unread mails from contacts 9, 4 and 9 give
	 * {4, 9}.
	 */
	public static int[] getUnreadContactIds(Context context,int me) {
		int[] unread = null;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			
			String tableName = "Mail";
			String[] columns = new String[]{"contact"};
			String selection = "myid=?  and read=? ";
			String[] selectionArgs = {String.valueOf(me),"0"};
			String groupBy = "contact";
			String orderBy = "contact ASC";				
			
			Cursor c = db.query(true,tableName, columns, selection, selectionArgs, groupBy, null, orderBy, null);
			if (c != null && !c.isClosed() && c.getCount()>0) {
				unread = new int[c.getCount()];
				int index = 0;
				while (c.moveToNext()) {
					int contact = c.getInt(c.getColumnIndex("contact"));
					unread[index] = contact;
					index++;
				}
			}
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return unread;
	}
	
	public static String getLatestDate(Context context, int me, int contactId) {
		String latestDate = null;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			String tableName = "Mail";
			String[] columns = new String[]{"date"};
			String selection = "myid=? and contact=?";
			String[] selectionArgs = {String.valueOf(me),String.valueOf(contactId)};
			String orderBy = "date DESC";
			// The first row under date DESC holds the greatest date value as SQLite compares the
			// stored column; null is returned when the contact has no mail.
			Cursor c = db.query(false, tableName, columns, selection, selectionArgs, null, null, orderBy, null);
			if (c != null && c.getCount() > 0) {				
				if (c.moveToFirst()) {
					latestDate = c.getString(c.getColumnIndex("date"));					
				}
			}
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return latestDate;
	}

	/**
	 * Counts every mail row of the user with read 0 by fetching their msgids, locked mails
	 * included; 0 when the database is unavailable.
	 */
	public static int getUnreadCount(Context context, int me) {
		int unread = 0;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {

			String tableName = "Mail";
			String[] columns = new String[] { "msgid" };
			String selection = "myid=?  and read=? ";
			String[] selectionArgs = { String.valueOf(me), "0" };

			Cursor c = db.query(false, tableName, columns, selection, selectionArgs, null, null, null, null);
			if (c != null) {
				unread = c.getCount();
			}
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return unread;
	}

	/**
	 * Deletes the mail of every user, not only one myid, and notifies only if rows were removed.
	 */
	public static void deleteAll(Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			boolean deleted = false;
			int count = db.delete("Mail", null, null);
			if (count > 0) {
				deleted = true;
			}
			if (deleted) {
				notifyChanged();
			}
		}
	}

	/**
	 * Removes one conversation; the matching contact row is left alone.
	 */
	public static void deleteByContact(Context context, int me, int contactId) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			boolean deleted = false;
			int count = db.delete("Mail", "myid=? and contact=? ", new String[] {
					String.valueOf(me), String.valueOf(contactId) });
			if (count > 0) {
				deleted = true;
			}
			if (deleted) {
				notifyChanged();
			}

		}
	}

	/**
	 * get mails of a contact
	 * 
	 * @param context
	 * @param me
	 * @param contact
	 * @return
	 */
	public static ArrayList getMails(Context context, int me, int contact) {
		// Returns the contact's mails in whatever order SQLite yields them, since the query has no
		// ORDER BY; an empty list, never null, when there are none. visible keeps its constructor
		// default of 1 because it is not read from the cursor.
		ArrayList mailList = new ArrayList(16);
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			String sql = "select * from Mail where myid=? and contact=?";
			String[] selectionArgs = new String[] { String.valueOf(me), String.valueOf(contact) };
			Cursor c = db.rawQuery(sql, selectionArgs);
			if (c == null || c.getCount() == 0) {
				if (c != null && !c.isClosed()) {
					c.close();
				}
				return mailList;
			}
			c.moveToFirst();
			while (!c.isAfterLast()) {
				MailItem aMail = new MailItem();
				aMail.myId = c.getInt(c.getColumnIndex("myid"));
				aMail.msgId = c.getInt(c.getColumnIndex("msgid"));
				aMail.contactId = c.getInt(c.getColumnIndex("contact"));
				aMail.sender = c.getInt(c.getColumnIndex("sender"));
				aMail.read = c.getInt(c.getColumnIndex("read"));
				aMail.lock = c.getInt(c.getColumnIndex("lock"));
				aMail.type = c.getInt(c.getColumnIndex("type"));
				aMail.content = c.getString(c.getColumnIndex("content"));
				aMail.date = c.getString(c.getColumnIndex("date"));
				
				mailList.add(aMail);
				c.moveToNext();
			}
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mailList;
	}

	

}
