/*
 * Keeps a per-module local copy of the video list. getVideoListFromServer fetches the list for one
 * module type, turns each JSON entry into a VideoListItem through parseJson, and replaces the rows
 * of table video_list_table_<moduleType> with them. getVideoListFromDB then pages through that
 * table, newest video_vid first, and getMaxID and getMinID read the highest and lowest video_vid.
 * getCV and getVideoListByCursor are the two halves of one column mapping, so a column renamed in
 * one must be renamed in the other. The replace and the paged read both lock dbLock, so a read
 * waits while a replace is running.
 */
package com.evdazo.f3.android.module.videob;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频模块的有关方法的抽取
 */

public class VideoListManager {

    /**
     * 数据库读写的同步锁
     */
    private static Object dbLock = "dblock";

    public static List<VideoListItem> getVideoListFromServer(Context context,
                                                             JSONObject query, int moduleType) {
        Response response = new Response();
        // The module type goes in the URL query string and query is handed to Response.execute
        // with it; a null reply leads to the log line and a null return.
        JSONObject jObject = response.execute(Constants.INTERFACE_VIDEOB_GET_LIVE_LIST + "?ModuleType=" + moduleType, query);
        Log.d("ii",
                "请求url地址为：" + Constants.INTERFACE_VIDEOB_GET_LIVE_LIST);
        if (jObject != null) {
            try {
                // Only a reply whose result flag is true is parsed; a false flag, or a missing one
                // (getBoolean throws and the outer catch takes it), ends in a null return.
                if (jObject.getBoolean("result")) {
                    List<VideoListItem> itemList = new ArrayList<VideoListItem>();
                    // This inner catch keeps whatever was parsed before a bad entry: if the fourth
                    // of ten entries lacks videoname, the first three are still saved and
                    // returned. When info is not an array, the list stays empty.
                    try {
                        if (jObject.get("info") instanceof JSONArray) {
                            JSONArray infoArray = jObject.getJSONArray("info");
                            for (int i = 0; i < infoArray.length(); i++) {
                                JSONObject infoObj = infoArray.getJSONObject(i);
                                VideoListItem item = parseJson(infoObj);
                                itemList.add(item);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 将数据插入数据库中
                    int result = VideoListManager.saveVideoListToDB(context,
                            itemList, moduleType);
                    // The list is returned only when at least one row was written, so an empty
                    // list from the server, or a failed save, also yields null.
                    if (result != 0) {
                        return itemList;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogManager.d("VideiVodListUI", "获取视频列表失败");
        }
        return null;
    }

    /**
     * Json解析成ListItem
     */
    public static VideoListItem parseJson(JSONObject info) throws JSONException {
        // getString and getInt throw JSONException when a key is missing, which fails the whole
        // item; only duration is read with optInt and falls back to 0.
        String title = info.getString("videoname");
        String description = info.getString("description");
        int vId = info.getInt("videoid");
        String thumbNail = info.getString("iconurl");
        String vodUrl = info.getString("fileurl");
        int duration = info.optInt("duration");
        String addTime = info.getString("addtime");
        String playCount = info.getString("playcount");
        // The constructor's other arguments are not taken from the JSON and are filled with empty
        // strings and "0".
        return new VideoListItem(vId, description, "", thumbNail, title,
                vodUrl, duration, "", "", "0", addTime, playCount);
    }

    /**
     * Replaces every row of video_list_table_<moduleType> with the given items (moduleType 2
     * writes video_list_table_2). It returns the number of non-null items passed to insert, or 0
     * on any exception, which makes getVideoListFromServer return null.
     */
    private static int saveVideoListToDB(Context context,
                                         List<VideoListItem> videoItemList, int moduleType) {
        synchronized (dbLock) {
            // 将数据插入数据库
            SQLiteDatabase db = null;
            DataBaseHelper dbHelper = null;
            int result = 0;
            try {
                dbHelper = new DataBaseHelper(context);
                db = dbHelper.getWritableDatabase();
                // The delete and the inserts share one transaction, so if an insert throws,
                // endTransaction in finally rolls the delete back and the old rows remain.
                db.beginTransaction(); // 手动设置开始事务
                String delSql = "delete from video_list_table_" + moduleType;
                db.execSQL(delSql);
                for (VideoListItem item : videoItemList) {
                    if (item != null) {
                        ContentValues cv = VideoListManager.getCV(item);
                        db.insert("video_list_table_" + moduleType, null, cv);
                        // The count grows for each non-null item handed to insert; the row id that
                        // insert returns is not read.
                        result++;
                    }
                }
                db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
            } catch (Exception e) {
                result = 0;
            } finally {
                if (db != null) {
                    db.endTransaction(); // 处理完成
                    db.close();
                }
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }
            return result;
        }
    }

    /**
     * 从数据库获取视频列表
     */
    public static List<VideoListItem> getVideoListFromDB(Context context,
                                                         int pageSize, int statRecord, int vID, boolean isLoadMore,
                                                         int moduleType) {
        // On an error the list gathered so far, possibly empty, is returned rather than null.
        List<VideoListItem> beans = new ArrayList<VideoListItem>();
        SQLiteDatabase db = null;
        DataBaseHelper dbHelper = null;
        Cursor cursor = null;
        synchronized (dbLock) {
            try {
                dbHelper = new DataBaseHelper(context);
                db = dbHelper.getReadableDatabase();
                String sql = "select * from video_list_table_" + moduleType;
                // Rows come newest video_vid first; pageSize 10 with statRecord 20 returns the
                // 21st to 30th rows.
                sql += " Order by video_vid desc " + " Limit "
                        + String.valueOf(pageSize) + " Offset "
                        + String.valueOf(statRecord);
                cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        VideoListItem bean = getVideoListByCursor(cursor);
                        beans.add(bean);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }
            return beans;
        }
    }

    /**
     * Builds an item from the cursor's current row using the column names getCV writes;
     * video_msisdn holds the play count. A null cursor gives null, and a failing column read
     * leaves an item with only the fields set before it.
     */
    private static VideoListItem getVideoListByCursor(Cursor cursor) {
        VideoListItem bean = null;
        if (cursor != null) {
            try {
                bean = new VideoListItem();
                bean.setvId(cursor.getInt(cursor.getColumnIndex("video_vid")));
                bean.setSize(cursor.getString(cursor
                        .getColumnIndex("video_size")));
                bean.setTitle(cursor.getString(cursor
                        .getColumnIndex("video_title")));
                bean.setDuration(cursor.getInt(cursor
                        .getColumnIndex("video_duration")));
                bean.setVodUrl(cursor.getString(cursor
                        .getColumnIndex("video_vod_url")));
                bean.setStartTime(cursor.getString(cursor
                        .getColumnIndex("video_start_time")));
                bean.setEndTime(cursor.getString(cursor
                        .getColumnIndex("video_end_time")));
                bean.setAddTime(cursor.getString(cursor
                        .getColumnIndex("video_add_time")));
                bean.setThumbNail(cursor.getString(cursor
                        .getColumnIndex("video_sub_nail")));
                bean.setDescription(cursor.getString(cursor
                        .getColumnIndex("video_description")));
                bean.setPlaycount(cursor.getString(cursor
                        .getColumnIndex("video_msisdn")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Keys here must stay in step with getVideoListByCursor; the play count is stored under
     * video_msisdn.
     */
    private static ContentValues getCV(VideoListItem bean) {
        ContentValues cv = new ContentValues();
        cv.put("video_vid", bean.getvId());
        cv.put("video_title", bean.getTitle());
        cv.put("video_size", bean.getSize());
        cv.put("video_duration", bean.getDuration());
        cv.put("video_vod_url", bean.getVodUrl());
        cv.put("video_start_time", bean.getStartTime());
        cv.put("video_end_time", bean.getEndTime());
        cv.put("video_add_time", bean.getAddTime());
        cv.put("video_description", bean.getDescription());
        cv.put("video_sub_nail", bean.getThumbNail());
        cv.put("video_msisdn", bean.getPalycount());
        return cv;
    }

    /**
     * Returns the largest video_vid by reading the first row of a descending sort, or 0 when the
     * table is empty or the query throws.
     */
    public static int getMaxID(Context context, int moduleType) {
        int result = 0;
        DataBaseHelper db = new DataBaseHelper(context);
        Cursor cursor = null;
        try {

            String sql = "select * from video_list_table_" + moduleType
                    + " order by video_vid desc";
            cursor = db.getWritableDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex("video_vid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Same as getMaxID with an ascending sort, but the id comes back as a String, with "0" for an
     * empty table or an error.
     */
    public static String getMinID(Context context, int moduleType) {
        String result = "0";
        DataBaseHelper db = new DataBaseHelper(context);
        Cursor cursor = null;
        try {

            String sql = "select * from video_list_table_" + moduleType
                    + " order by video_vid";
            cursor = db.getWritableDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("video_vid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }
}
