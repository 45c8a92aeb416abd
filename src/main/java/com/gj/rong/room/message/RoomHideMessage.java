package com.gj.rong.room.message;

import android.os.Parcel;

import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageTypeTag;
import com.google.gson.annotations.SerializedName;

/**
 * A room notice whose text depends on the reader (mic-seat actions: the actor reads fromMsg, the target
 * toMsg, others msg), sent as UTF-8 JSON; not counted as unread.
 */
@MessageTypeTag(value = "MF:ChatHideNotice", flag = 1)
public class RoomHideMessage extends MessageContent {
    @SerializedName("extra")
    public RoomNotifyExtra extra;

    public RoomHideMessage(RoomNotifyExtra extra) {
        this.extra = extra;
    }

    public RoomHideMessage(byte[] data) {
        // Public with a byte[] parameter for RongMessageHelper's reflection. Only extra is kept
        // from the JSON.
        this(fromJsonBytes(data, RoomHideMessage.class).extra);
    }

    protected RoomHideMessage(Parcel in) {
        // Unlike contents that parcel encode()'s bytes, this one parcels the extra itself. It is
        // read back with the extra's class loader, matching writeToParcel.
        this(in.<RoomNotifyExtra>readParcelable(RoomNotifyExtra.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the extra is parcelled; userInfo is left out.
        dest.writeParcelable(extra, flags);
    }

    public static final Creator<RoomHideMessage> CREATOR = new Creator<RoomHideMessage>() {
        @Override
        public RoomHideMessage createFromParcel(Parcel in) {
            return new RoomHideMessage(in);
        }

        @Override
        public RoomHideMessage[] newArray(int size) {
            return new RoomHideMessage[size];
        }
    };
}
