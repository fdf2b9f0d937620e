/*
 * Opens the SQLite database NutsGame.db at version 1 and has DBUtil build one table for each of
 * the four config bean classes. SQLiteOpenHelper calls onCreate when the file is new, and
 * onUpgrade when the stored version is lower than the requested one.
 */
package com.weltario.play.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.bean.PayConfig;
import com.weltario.play.bean.SDKConfig;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.db.core.DBUtil;

public class NutsDatabaseHelper extends SQLiteOpenHelper {
	public final static String DB_NAME = "NutsGame.db";
	public final static int DB_VERSION = 1;

	public NutsDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Lets callers pick another file name, cursor factory or version; onUpgrade runs whenever the
	 * stored version is below the version passed here.
	 */
	public NutsDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase mSQLiteDatabase) {
		DBUtil.createTable(mSQLiteDatabase, SDKConfig.class);
		DBUtil.createTable(mSQLiteDatabase, UserConfig.class);
		DBUtil.createTable(mSQLiteDatabase, PayConfig.class);
		DBUtil.createTable(mSQLiteDatabase, FacebookConfig.class);
	}

	@Override
	public void onUpgrade(SQLiteDatabase mSQLiteDatabase, int oldVersion, int newVersion) {
		// Runs the same four createTable calls as onCreate, with no drop or migration step,
		// whatever oldVersion and newVersion are.
		DBUtil.createTable(mSQLiteDatabase, SDKConfig.class);
		DBUtil.createTable(mSQLiteDatabase, UserConfig.class);
		DBUtil.createTable(mSQLiteDatabase, PayConfig.class);
		DBUtil.createTable(mSQLiteDatabase, FacebookConfig.class);
	}
}
