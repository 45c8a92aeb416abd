/*
 * Keeps one SQLite file, app.db at schema version 1, behind a single helper that is created when
 * first needed. Its only table, im_user_info, is reached through the inner IMUserInfoDao. That
 * class maps each row column by column to and from IMUserInfo. uid is the primary key, so
 * inserting a peer that already exists replaces the old row.
 */
package com.gj.basemodule.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gj.basemodule.db.model.IMUserInfo;

import tv.zenlemex.core.util.AppUtils;

/**
 * The app's local SQLite store.
 */
public class AppDatabase extends SQLiteOpenHelper {
    /**
     * Created on the first call to getAppDataBase with the context from AppUtils, so AppUtils must
     * be initialised before then.
     */
    private static AppDatabase sInstance;
    private final IMUserInfoDao imUserInfoDao = new IMUserInfoDao();

    private AppDatabase(Context context) {
        super(context, "app.db", null, 1);
    }

    /**
     * synchronized so that two threads asking at the same moment cannot create two helpers over
     * the same file.
     */
    public static synchronized AppDatabase getAppDataBase() {
        if (sInstance == null) {
            sInstance = new AppDatabase(AppUtils.getContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL("CREATE TABLE im_user_info (uid TEXT PRIMARY KEY, userId TEXT, nickname TEXT, remark TEXT,"
                + " avatar TEXT, sentMsgId TEXT, receivedMsgId TEXT)");
    }

    /**
     * Called only when the version passed to the constructor is higher than the one stored in the
     * file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public IMUserInfoDao imUserInfoDao() {
        return imUserInfoDao;
    }

    public class IMUserInfoDao {
        public IMUserInfo getUserInfo(String uid) {
            // try-with-resources closes the cursor. Because uid is the primary key, at most one
            // row matches, and an unknown uid gives null.
            try (Cursor c = getReadableDatabase().query("im_user_info", null, "uid = ?", new String[]{uid}, null, null, null)) {
                if (!c.moveToFirst()) {
                    return null;
                }
                IMUserInfo info = new IMUserInfo();
                // getColumnIndexOrThrow throws if a column is missing instead of reading the wrong
                // one.
                info.uid = c.getString(c.getColumnIndexOrThrow("uid"));
                info.userId = c.getString(c.getColumnIndexOrThrow("userId"));
                info.nickname = c.getString(c.getColumnIndexOrThrow("nickname"));
                info.remark = c.getString(c.getColumnIndexOrThrow("remark"));
                info.avatar = c.getString(c.getColumnIndexOrThrow("avatar"));
                info.sentMsgId = c.getString(c.getColumnIndexOrThrow("sentMsgId"));
                info.receivedMsgId = c.getString(c.getColumnIndexOrThrow("receivedMsgId"));
                return info;
            }
        }

        public void insert(IMUserInfo info) {
            ContentValues v = new ContentValues();
            v.put("uid", info.uid);
            v.put("userId", info.userId);
            v.put("nickname", info.nickname);
            v.put("remark", info.remark);
            v.put("avatar", info.avatar);
            v.put("sentMsgId", info.sentMsgId);
            v.put("receivedMsgId", info.receivedMsgId);
            // CONFLICT_REPLACE removes any row with the same uid and then inserts this one. Every
            // column is overwritten, including those left null in info.
            getWritableDatabase().insertWithOnConflict("im_user_info", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
