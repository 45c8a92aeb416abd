/*
 * Holds one voice message's identity and file location, all fixed at construction except the local
 * path. It also holds state that changes while the message is on screen: readStatus and the
 * playing, loading and clicked flags. It travels between components as a Parcelable; the parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. copy() gives a
 * separate object, so changing one copy's flags leaves the other's flags unchanged.
 */
package com.gj.basemodule.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice message's local record: where its audio is, whether it was heard (readStatus 1), and its
 * playing, loading and clicked state while shown.
 */
public class IMVoiceMsgCompanion implements Parcelable {
    private long id;
    private String msgId;
    private String targetId;
    private String localPath;
    private String url;
    private int isSelf;
    /** Milliseconds. */
    private long timestamp;
    /**
     * The public constructor does not set it, so a new record starts at 0 until setReadStatus is
     * called.
     */
    private int readStatus;
    private boolean playing;
    private boolean loading;
    private boolean clicked;

    /**
     * readStatus and the three flags keep their default values, 0 and false.
     */
    public IMVoiceMsgCompanion(long id, String msgId, String targetId, String localPath, String url, int isSelf, long timestamp) {
        this.id = id;
        this.msgId = msgId;
        this.targetId = targetId;
        this.localPath = localPath;
        this.url = url;
        this.isSelf = isSelf;
        this.timestamp = timestamp;
    }

    protected IMVoiceMsgCompanion(Parcel in) {
        // These first seven reads must match the first seven writes in writeToParcel in both order
        // and type: a long, four strings, an int and a long.
        this(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readLong());
        // The state fields come next. Each boolean was written as one byte, and any non-zero byte
        // reads as true.
        readStatus = in.readInt();
        playing = in.readByte() != 0;
        loading = in.readByte() != 0;
        clicked = in.readByte() != 0;
    }

    /**
     * Copies field by field. The strings are shared, which does no harm because String is
     * immutable.
     */
    public IMVoiceMsgCompanion copy() {
        IMVoiceMsgCompanion copy = new IMVoiceMsgCompanion(id, msgId, targetId, localPath, url, isSelf, timestamp);
        copy.readStatus = readStatus;
        copy.playing = playing;
        copy.loading = loading;
        copy.clicked = clicked;
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * This is the only one of the seven constructor fields that can change later.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here and the read order in the parcel constructor must match exactly. A
        // new field has to be added at the same position in both.
        dest.writeLong(id);
        dest.writeString(msgId);
        dest.writeString(targetId);
        dest.writeString(localPath);
        dest.writeString(url);
        dest.writeInt(isSelf);
        dest.writeLong(timestamp);
        dest.writeInt(readStatus);
        // Each boolean is written as a single byte, 1 or 0.
        dest.writeByte((byte) (playing ? 1 : 0));
        dest.writeByte((byte) (loading ? 1 : 0));
        dest.writeByte((byte) (clicked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // The record holds no file descriptors, so no contents flag is set.
        return 0;
    }

    /**
     * Parcel uses this to rebuild records. It must be a public static field named CREATOR.
     */
    public static final Creator<IMVoiceMsgCompanion> CREATOR = new Creator<IMVoiceMsgCompanion>() {
        @Override
        public IMVoiceMsgCompanion createFromParcel(Parcel in) {
            return new IMVoiceMsgCompanion(in);
        }

        @Override
        public IMVoiceMsgCompanion[] newArray(int size) {
            return new IMVoiceMsgCompanion[size];
        }
    };
}
