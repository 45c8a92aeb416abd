package com.gj.rong.rongTim;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;

import tv.zenlemex.core.util.JsonUtil;

/**
 * The content of an IM message. Custom contents carry a {@link MessageTypeTag} and a constructor taking
 * the bytes encode() gives.
 */
public abstract class MessageContent implements Parcelable {

    /**
     * Gson writes superclass fields too, so userInfo goes into every subclass's encode() JSON.
     */
    @SerializedName("userInfo")
    private UserInfo userInfo;

    /** The content's bytes in the message: its fields as JSON, in UTF-8, unless the content says otherwise. */
    public byte[] encode() {
        return JsonUtil.getInstance().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Unless the content says otherwise, its parcel holds encode()'s bytes. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    protected static <T> T fromJsonBytes(byte[] data, Class<T> type) {
        // Reads the data as UTF-8 to match encode(). data must not be null, since the String
        // constructor throws on null.
        return JsonUtil.getInstance().fromJson(new String(data, StandardCharsets.UTF_8), type);
    }
}
