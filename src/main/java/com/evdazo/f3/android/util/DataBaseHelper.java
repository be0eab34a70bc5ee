package com.evdazo.f3.android.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. Each module creates its own tables when its screen opens
 * (DataBaseBean.createVideoTable, InfobDababase.createNewsTable).
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	public DataBaseHelper(Context context) {
		// Version 1. onCreate and onUpgrade create nothing, so every table comes from the modules.
		super(context, "f3_ec602779.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
