/*
 * Process-wide SQLite helper for the db_sns database at version 2, which holds three tables:
 * contact, Mail and guide_image. Open failures are caught, so getReadableDatabase and
 * getWritableDatabase return null instead of throwing, and callers must check for null.
 */
package com.dorrobex.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper instance;

	/**
	 * Built lazily once under the class lock; later calls ignore their context argument.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public final synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = super.getReadableDatabase();
		} catch (SQLiteException e) {
		}
		return db;

	}

	@Override
	public final synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = super.getWritableDatabase();
		} catch (SQLiteException e) {
		}
		return db;
	}

	private DatabaseHelper(Context context) {
		// Raising this version number makes the next open run onUpgrade with the old number.
		super(context, "db_sns", null, 2);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {

		// This contact column list is repeated in onUpgrade and must stay in step with it.
		db.execSQL("CREATE TABLE contact (_id INTEGER PRIMARY KEY,myid INTEGER,contact INTEGER,nickname TEXT,avatar TEXT,province INTEGER,age INTEGER,height INTEGER,membership INTEGER,membership2 INTEGER,refreshtime TEXT,newmail INTEGER,lock INTEGER);");
		db.execSQL("CREATE TABLE Mail (_id INTEGER PRIMARY KEY,myid INTEGER,msgid INTEGER,contact INTEGER,sender INTEGER,read INTEGER,lock INTEGER,type INTEGER,content TEXT,date TEXT);");
		db.execSQL("CREATE TABLE guide_image (_id INTEGER PRIMARY KEY,starttime LONG,endtime LONG,imagepath TEXT,imageurl TEXT);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

		// From version 1 only contact is dropped and recreated, so cached contacts are lost while
		// Mail and guide_image keep their rows; any other old version drops and recreates all
		// three tables, losing every stored row.
		switch (oldVer) {
		case 1:

			db.execSQL("DROP TABLE IF EXISTS contact");
			db.execSQL("CREATE TABLE contact (_id INTEGER PRIMARY KEY,myid INTEGER,contact INTEGER,nickname TEXT,avatar TEXT,province INTEGER,age INTEGER,height INTEGER,membership INTEGER,membership2 INTEGER,refreshtime TEXT,newmail INTEGER,lock INTEGER);");
			break;
		default:
			db.execSQL("DROP TABLE IF EXISTS contact");
			db.execSQL("DROP TABLE IF EXISTS Mail");
			db.execSQL("DROP TABLE IF EXISTS guide_image");
			db.execSQL("CREATE TABLE contact (_id INTEGER PRIMARY KEY,myid INTEGER,contact INTEGER,nickname TEXT,avatar TEXT,province INTEGER,age INTEGER,height INTEGER,membership INTEGER,membership2 INTEGER,refreshtime TEXT,newmail INTEGER,lock INTEGER);");
			db.execSQL("CREATE TABLE Mail (_id INTEGER PRIMARY KEY,myid INTEGER,msgid INTEGER,contact INTEGER,sender INTEGER,read INTEGER,lock INTEGER,type INTEGER,content TEXT,date TEXT);");
			db.execSQL("CREATE TABLE guide_image (_id INTEGER PRIMARY KEY,starttime LONG,endtime LONG,imagepath TEXT,imageurl TEXT);");
			break;
		}
		
	
	}
}
