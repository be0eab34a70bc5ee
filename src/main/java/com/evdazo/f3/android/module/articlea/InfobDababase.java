package com.evdazo.f3.android.module.articlea;

import android.database.sqlite.SQLiteDatabase;

/**
 * The articles module's tables, one pair per module type.
 */
public class InfobDababase {
	/**
	 * Table names take the module type as a suffix, e.g. news_list_table_3 for type 3.
	 */
	public static final String NEWS_LIST_TABLE = "news_list_table_";
	public static final String NEWS_CATEGORY_TABLE = "news_category_table_";

	/**
	 * Creates the module's list and category tables, then closes the handle it was given, like
	 * DataBaseBean.createVideoTable.
	 */
	public static void createNewsTable(int moduleType, SQLiteDatabase database) {
		// msg_id is the key, so saving an article again with CONFLICT_REPLACE overwrites its row.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + NEWS_LIST_TABLE + moduleType
				+ " (msg_id INTEGER PRIMARY KEY, version INTEGER, category_id INTEGER, msg_type INTEGER,"
				+ " title TEXT, summary TEXT, icon_file_id INTEGER, order_num INTEGER, source TEXT,"
				+ " add_time TEXT, is_read INTEGER, link_url TEXT);");
		// Categories have no key, so NewsCatagoryManager deletes all rows before each save to
		// avoid duplicates.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + NEWS_CATEGORY_TABLE + moduleType
				+ " (category_id TEXT, category_name TEXT);");
		// The caller must not use database after this returns.
		database.close();
	}
}
