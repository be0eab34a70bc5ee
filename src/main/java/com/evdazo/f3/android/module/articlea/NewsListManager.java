/*
 * Per-module cache of news list rows in a table named by module type, with save, paged read, trim
 * and read-mark operations. Each takes one static lock, so within the process they run one at a
 * time, and each opens and closes its own helper. The read flag is kept across saves by collecting
 * read ids before rows are replaced.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdazo.f3.android.util.DataBaseHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 新闻列表的本地缓存，每个模块一张表，最新的在前
 */
public class NewsListManager {

	/**
	 * 数据库读写的同步锁
	 */
	private static Object dbLock = "newsdblock";

	/**
	 * add_time is a TEXT column, so this orders by string comparison, with msg_id breaking ties.
	 */
	private static final String ORDER = " order by add_time desc, msg_id desc";

	/**
	 * Writes the rows in one transaction and returns how many were written, 0 on any error. A first
	 * page (isLoadMore false) replaces the cached rows of its categories; a further page adds to
	 * them. Rows already read stay read.
	 */
	public static int saveNewsListToDB(Context context, List<NewsListBean> list, int moduleType,
			boolean isLoadMore) {
		synchronized (dbLock) {
			String table = InfobDababase.NEWS_LIST_TABLE + moduleType;
			DataBaseHelper dbHelper = new DataBaseHelper(context);
			SQLiteDatabase db = null;
			int result = 0;
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				Set<Integer> readIds = new HashSet<Integer>();
				// Read ids are gathered before any delete, so rows removed by a first page regain
				// their flag when reinserted.
				Cursor cursor = db.rawQuery("select msg_id from " + table + " where is_read = 1", null);
				while (cursor.moveToNext()) {
					readIds.add(cursor.getInt(0));
				}
				cursor.close();
				if (!isLoadMore) {
					Set<Integer> categories = new HashSet<Integer>();
					for (NewsListBean bean : list) {
						categories.add(bean.getCategoryID());
					}
					for (Integer category : categories) {
						// Example: a first page whose rows are all in category 2 deletes every
						// cached category 2 row, then inserts the page; cached row 7, marked read
						// and listed again, is written with is_read 1. An empty first page deletes
						// nothing.
						db.delete(table, "category_id = ?", new String[] { String.valueOf(category) });
					}
				}
				for (NewsListBean bean : list) {
					ContentValues cv = new ContentValues();
					cv.put("msg_id", bean.getMsgID());
					cv.put("version", bean.getVersionId());
					cv.put("category_id", bean.getCategoryID());
					cv.put("msg_type", bean.getMsgType());
					cv.put("title", bean.getTitle());
					cv.put("summary", bean.getSummary());
					cv.put("icon_file_id", bean.getIconFileID());
					cv.put("order_num", bean.getOrderNum());
					cv.put("source", bean.getSource());
					cv.put("add_time", bean.getAddTime());
					cv.put("is_read", bean.isRead() || readIds.contains(bean.getMsgID()) ? 1 : 0);
					cv.put("link_url", bean.getLinkUrl());
					// msg_id is the primary key, so a row already cached is replaced rather than
					// duplicated.
					db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
					result++;
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				// Without setTransactionSuccessful the transaction rolls back, so the deletes and
				// inserts are undone together.
				result = 0;
			} finally {
				// db stays null when opening the database failed, and then there is no transaction
				// to end.
				if (db != null) {
					db.endTransaction();
				}
				dbHelper.close();
			}
			return result;
		}
	}

	/**
	 * The category's cached rows, newest first, pageSize of them from startRecord.
	 */
	public static List<NewsListBean> getNewsListFromDB(Context context, String catagoryID, int pageSize,
			int startRecord, int msgID, boolean isLoadMore, int moduleType) {
		List<NewsListBean> beans = new ArrayList<NewsListBean>();
		synchronized (dbLock) {
			DataBaseHelper dbHelper = new DataBaseHelper(context);
			Cursor cursor = null;
			try {
				// With pageSize 20 and startRecord 40 this returns the 41st to 60th newest rows of
				// the category; a read error returns whatever rows were built before it.
				cursor = dbHelper.getReadableDatabase().rawQuery(
						"select * from " + InfobDababase.NEWS_LIST_TABLE + moduleType + " where category_id = ?"
								+ ORDER + " limit ? offset ?",
						new String[] { catagoryID, String.valueOf(pageSize), String.valueOf(startRecord) });
				while (cursor.moveToNext()) {
					beans.add(new NewsListBean(cursor.getInt(cursor.getColumnIndex("msg_id")),
							cursor.getInt(cursor.getColumnIndex("version")),
							cursor.getInt(cursor.getColumnIndex("category_id")),
							cursor.getInt(cursor.getColumnIndex("msg_type")),
							cursor.getString(cursor.getColumnIndex("title")),
							cursor.getString(cursor.getColumnIndex("summary")),
							cursor.getInt(cursor.getColumnIndex("icon_file_id")),
							cursor.getInt(cursor.getColumnIndex("order_num")),
							cursor.getString(cursor.getColumnIndex("source")),
							cursor.getString(cursor.getColumnIndex("add_time")),
							cursor.getInt(cursor.getColumnIndex("is_read")) == 1,
							cursor.getString(cursor.getColumnIndex("link_url"))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				dbHelper.close();
			}
		}
		return beans;
	}

	/**
	 * Keeps only the newest keep rows of the category.
	 */
	public static void clearMsg(Context context, String catagoryID, int keep, int moduleType) {
		synchronized (dbLock) {
			String table = InfobDababase.NEWS_LIST_TABLE + moduleType;
			DataBaseHelper dbHelper = new DataBaseHelper(context);
			try {
				// The inner select lists the newest keep ids, and every other row in the category
				// is deleted. keep 0 empties the category; a negative keep means no limit in
				// SQLite, so nothing is deleted.
				dbHelper.getWritableDatabase().execSQL("delete from " + table
						+ " where category_id = ? and msg_id not in (select msg_id from " + table
						+ " where category_id = ?" + ORDER + " limit ?)",
						new Object[] { catagoryID, catagoryID, keep });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.close();
			}
		}
	}

	public static void updateMsgIsRead(int msgId, Context context, int moduleType) {
		synchronized (dbLock) {
			DataBaseHelper dbHelper = new DataBaseHelper(context);
			try {
				ContentValues cv = new ContentValues();
				cv.put("is_read", 1);
				// A msgId with no cached row changes nothing; the flag set here survives later
				// saves through the read-id set.
				dbHelper.getWritableDatabase().update(InfobDababase.NEWS_LIST_TABLE + moduleType, cv,
						"msg_id = ?", new String[] { String.valueOf(msgId) });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.close();
			}
		}
	}
}
