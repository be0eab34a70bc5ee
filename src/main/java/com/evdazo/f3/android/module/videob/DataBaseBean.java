/*
 * Holds the column names of the video list table and creates one copy of that table per module
 * type. Each module type gets its own table, named video_list_table_ followed by the number, so
 * module lists never share rows.
 */
package com.evdazo.f3.android.module.videob;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class DataBaseBean {

	public final static String ID = "_id";

	public final static String TT_DATA_PATH = "/F3/sys";

	/**
	 * Column names for each per-module video table; the schema keys rows on video_vid rather than
	 * on the inherited _id column.
	 */
	public static final class VIDEO_LIST_TABLE implements BaseColumns {
		public static final String TABLE_NAME = "video_list_table";

		public static final String VIDEO_VID = "video_vid";
		public static final String VIDEO_XPVID = "video_xpvid";
		public static final String VIDEO_TITLE = "video_title";

		public static final String VIDEO_SIZE = "video_size";
		public static final String VIDEO_DURATION = "video_duration";
		public static final String VIDEO_LIVE_URL = "video_live_url";

		public static final String VIDEO_VOD_URL = "video_vod_url";
		public static final String VIDEO_START_TIME = "video_start_time";
		public static final String VIDEO_END_TIME = "video_end_time";

		/**
		 * The SQL name of this column differs from the constant's name, so code should always go
		 * through the constant.
		 */
		public static final String VIDEO_THUMB_NAIL = "video_sub_nail";
		public static final String VIDEO_DESCRIPTION = "video_description";
		public static final String VIDEO_MSISDN = "video_msisdn";
		public static final String VIDEO_ADD_TIME = "video_add_time";

	}

	/***************************************************************************
	 * function：创建表
	 * 
	 * @param moduletype
	 *            :moduletype
	 * @param database
	 *            : 数据库句柄
	 */
	public static void createVideoTable(int moduletype,SQLiteDatabase database) {

		// For moduletype 3 the table is video_list_table_3. IF NOT EXISTS makes a repeat call on
		// every screen start leave existing rows alone. video_vid is INTEGER PRIMARY KEY, which
		// SQLite treats as the rowid, and every other column is TEXT.
		database.execSQL("CREATE TABLE IF NOT EXISTS "
		                + VIDEO_LIST_TABLE.TABLE_NAME+"_"+moduletype
				+ " ("
				+ VIDEO_LIST_TABLE.VIDEO_VID
				+ " "
				+ "INTEGER PRIMARY KEY ,"
				+ VIDEO_LIST_TABLE.VIDEO_XPVID
				+ " "
				+ "TEXT"
				+ ", "
				+ VIDEO_LIST_TABLE.VIDEO_TITLE
				+ " "
				+ "TEXT"
				+ ", "
				+ VIDEO_LIST_TABLE.VIDEO_SIZE
				+ " "
				+ "TEXT"
				+ ", "
				+ VIDEO_LIST_TABLE.VIDEO_DURATION
				+ " "
				+ "TEXT"
				+ ", "
				+ VIDEO_LIST_TABLE.VIDEO_LIVE_URL
				+ " "
				+ "TEXT"
				+ ", "
				+ VIDEO_LIST_TABLE.VIDEO_VOD_URL
				+ " "
				+ "TEXT"
				+ ", "
				+ VIDEO_LIST_TABLE.VIDEO_START_TIME
				+ " "
				+ "TEXT"
				+ ", "
				+ VIDEO_LIST_TABLE.VIDEO_END_TIME
				+ " "
				+ "TEXT"
				+ ", "
				+ VIDEO_LIST_TABLE.VIDEO_THUMB_NAIL
				+ " "
				+ "TEXT"
				+ ", "
				+ VIDEO_LIST_TABLE.VIDEO_DESCRIPTION
				+ " "
				+ "TEXT"
				+ ", "
				+ VIDEO_LIST_TABLE.VIDEO_MSISDN
				+ " "
				+ "TEXT"
				+ ", "
				+ VIDEO_LIST_TABLE.VIDEO_ADD_TIME
				+ " " + "TEXT" + " );");
		
		// Closes the handle the caller passed in, so the caller must not use that database object
		// after this call.
		database.close();

	}

}
