package com.gj.rong.message.store;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Voice messages' local records (where the audio is, whether it was heard) in the app's database.
 */
public class VoiceMessageStore {
    /**
     * A single thread, so background writes run in the order they were queued.
     */
    private static final Executor WRITER = Executors.newSingleThreadExecutor();

    /** Writes the records, replacing those of the same message; in the background when async. */
    public static void updateVoices(List<IMVoiceMsgCompanion> voices, boolean async) {
        if (async) {
            WRITER.execute(() -> write(voices));
        } else {
            write(voices);
        }
    }

    /**
     * synchronized so that a direct write and a queued one never run at the same time.
     */
    private static synchronized void write(List<IMVoiceMsgCompanion> voices) {
        SQLiteDatabase db = AppDatabase.getAppDataBase().getWritableDatabase();
        // Made on the first write; a table that already exists is left as it is.
        db.execSQL("CREATE TABLE IF NOT EXISTS im_voice (msgId TEXT PRIMARY KEY, targetId TEXT, localPath TEXT,"
                + " url TEXT, readStatus INTEGER)");
        // An empty list writes nothing, though the table is still created.
        for (IMVoiceMsgCompanion voice : voices) {
            ContentValues v = new ContentValues();
            v.put("msgId", voice.getMsgId());
            v.put("targetId", voice.getTargetId());
            v.put("localPath", voice.getLocalPath());
            v.put("url", voice.getUrl());
            v.put("readStatus", voice.getReadStatus());
            // msgId is the primary key, so a second record for the same message replaces the whole
            // row.
            db.insertWithOnConflict("im_voice", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
