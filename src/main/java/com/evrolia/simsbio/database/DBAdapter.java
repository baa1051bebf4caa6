/*
 * Wraps one SQLiteDatabase opened through a nested SQLiteOpenHelper. Call open before any query
 * method, because db stays null until then; close closes the helper's database. Queries arrive as
 * complete SQL text. The helpers that read a cursor close it before returning, except
 * getTableDataCursor, whose caller owns the cursor and must close it.
 */
package com.evrolia.simsbio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The app's own SQLite database: masters, dashboard and the answered Aadhaar requests. */
public class DBAdapter {
	private static final String DATABASE_NAME = "SIMSBIO.db";
	/**
	 * Raising this makes the helper call onUpgrade, which leaves the existing tables as they are.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Every column is text, so numbers and dates are stored and compared as strings. onCreate runs
	 * these statements in order, and only when the database file does not exist yet.
	 */
	private static final String[] SCHEMA = {
			"create table STUDENT_MASTER_DETAILS (StudentID text, STUDENTNAME text, ClassId text, Section text, Roll_ID text,"
					+ " IsAadhar_Accepted text, AdmissionNo text, AADHARNO text)",
			"create table TEACHER_MASTER_DETAILS (TeacherID text, TeacherName text, IsAadhar_Accepted text, AADHARNO text)",
			"create table SCHOOL_DASHBOARD_DETAILS (DistrictName text, MandalName text, VillageName text, SchoolName text,"
					+ " SchoolID text, Stu_Tot_Count text, Stu_Att_Count text, Tea_Tot_Count text, Tea_Att_Count text,"
					+ " StudentsUpdatedDate text, TeachersUpdatedDate text, DeviceID text, TeaDownloadInfoURL text,"
					+ " TeaAadharURL text, StuDownloadInfoURL text, StuAadharURL text)",
			"create table AADHAAR_REQUEST_DETAILS (USERID text, RESULT text, SRT text)"};

	private final DatabaseHelper helper;
	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		helper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String sql : SCHEMA) {
				db.execSQL(sql);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DBAdapter open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	public Cursor getTableDataCursor(String query) {
		return db.rawQuery(query, null);
	}

	/** The first column of the first row, or null when there is no row. */
	public String getSingleValue(String query) {
		try (Cursor cursor = db.rawQuery(query, null)) {
			// An empty result gives null, and so does a row whose first column is NULL.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	/** The number that a count query gives. */
	public int getRowCount(String query) {
		try (Cursor cursor = db.rawQuery(query, null)) {
			// An empty result gives 0, and so does a NULL first column.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		}
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insertTableData(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	/**
	 * Returns the number of rows changed; a null whereClause changes every row.
	 */
	public int updateTableData(String table, ContentValues values, String whereClause) {
		return db.update(table, values, whereClause, null);
	}

	/**
	 * Returns the number of rows removed; a null whereClause removes every row.
	 */
	public int deleteTableData(String table, String whereClause) {
		return db.delete(table, whereClause, null);
	}

	public ArrayList<String> getSpinnerData(String query) {
		return getSingleColumnDataList(query);
	}

	/** The first column of every row. */
	public ArrayList<String> getSingleColumnDataList(String query) {
		ArrayList<String> list = new ArrayList<String>();
		try (Cursor cursor = db.rawQuery(query, null)) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		}
		return list;
	}
}
