/*
 * Opens the app's local SQLite database at schema version 1 and, when the file is first created,
 * builds one user-login table and seeds it with a placeholder row. The public static column-name
 * fields match the names in the CREATE statement, so other code can query the same columns.
 */
package com.pelnonex.android.canword.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BlogAppDB extends SQLiteOpenHelper {
	/**
	 * Database file name given to SQLiteOpenHelper; changing it makes the helper open a different,
	 * new file.
	 */
	static final String dbName = "LyfeLogdb";

	public static String UserLoginTable = "UsetLoginTable";
	public static String colID = "ID";
	public static String colLoginType="LoginType";
	public static String colLoginUserID = "UserLoginID";
	public static String colLoginUserFacebookID = "LoginUserFacebookID";
	public static String colUsername = "Username";
	public static String colPassword = "Password";
	public static String colLoginStatus = "LoginStatus";
	public static String colDOB = "DOB";
	public static String colThumbImageUrl = "ThumbImageUrl";
	public static String colRegularImageUrl = "RegularImageUrl";
	public static String colGender = "Gender";
	public static String colRegistrationLevel = "RegistrationLevel";
	public static String colEmail = "Email";
	public static String colSubcription = "Subcription";

	public BlogAppDB(Context context) {
		// With no cursor factory and version 1, SQLiteOpenHelper calls onCreate only for a file
		// without a schema, and calls onUpgrade only when this number rises.
		super(context, dbName, null, 1);
	}
	public void onCreate(SQLiteDatabase db) {
		String sqlCode = "CREATE TABLE IF NOT EXISTS " + UserLoginTable + "(" +
				colID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				colLoginType + " INTEGER, " +
				colLoginUserID + " LONG, " +
				colLoginUserFacebookID + " LONG, " +
				colUsername + " TEXT, " + 
				colPassword + " TEXT, " +
				colDOB + " TEXT, " + 
				colRegularImageUrl + " TEXT, " +
				colThumbImageUrl + " TEXT, " +
				colGender + " TEXT, " +
				colRegistrationLevel + " INTEGER, " +
				colLoginStatus + " TEXT, " +
				colEmail + " TEXT, " +
				colSubcription + " TEXT);";

		db.execSQL(sqlCode);

		// Seed a single empty login row
		ContentValues cv = new ContentValues();
		// These keys are literal strings that must match the column constants. RegistrationLevel
		// is not put, so the seeded row holds NULL there, while the other columns get 0 or empty
		// text.
		cv.put("LoginType", "0");
		cv.put("UserLoginID", "0");
		cv.put("LoginUserFacebookID", "0");
		cv.put("Username", "");
		cv.put("Password", "");
		cv.put("LoginStatus", "0");
		cv.put("DOB", "");
		cv.put("ThumbImageUrl", "");
		cv.put("RegularImageUrl", "");
		cv.put("Gender", "");
		cv.put("Email", "");
		cv.put("Subcription", "");
		db.insert(UserLoginTable, null, cv);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
