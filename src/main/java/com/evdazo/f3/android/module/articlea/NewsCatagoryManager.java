/*
 * Reads and replaces a module's cached categories in the table for that module type. The save
 * replaces the whole set in one transaction, so a failed save leaves the old list in place. Rows
 * come back in the order they were saved, which is the server's order.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdazo.f3.android.util.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻栏目的本地缓存
 */
public class NewsCatagoryManager {

	public static List<NewsCategoryBean> getNewsCatagoryListFromDB(Context context, int moduleType) {
		List<NewsCategoryBean> list = new ArrayList<NewsCategoryBean>();
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		Cursor cursor = null;
		try {
			// Ordering by rowid returns rows in the order the save inserted them.
			cursor = dbHelper.getReadableDatabase().rawQuery("select category_id, category_name from "
					+ InfobDababase.NEWS_CATEGORY_TABLE + moduleType + " order by rowid", null);
			while (cursor.moveToNext()) {
				list.add(new NewsCategoryBean(cursor.getString(0), cursor.getString(1)));
			}
		} catch (Exception e) {
			// A missing table or a bad row ends the read; the rows gathered so far are still
			// returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbHelper.close();
		}
		return list;
	}

	/**
	 * Replaces the module's cached categories; false when the write fails.
	 */
	public static boolean saveNewsCatagoryListToDB(Context context, List<NewsCategoryBean> list, int moduleType) {
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(InfobDababase.NEWS_CATEGORY_TABLE + moduleType, null, null);
			for (NewsCategoryBean bean : list) {
				ContentValues cv = new ContentValues();
				cv.put("category_id", bean.getCategoryID());
				cv.put("category_name", bean.getCategoryName());
				// insertOrThrow turns a failed insert into an exception, so the catch returns
				// false and the earlier delete is rolled back with it.
				db.insertOrThrow(InfobDababase.NEWS_CATEGORY_TABLE + moduleType, null, cv);
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			dbHelper.close();
		}
	}
}
