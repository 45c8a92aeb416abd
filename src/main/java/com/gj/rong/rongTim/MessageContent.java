package com.gj.rong.rongTim;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;

import tv.zenlemex.core.util.JsonUtil;

/**
 * The content of an IM message. Custom contents carry a {@link MessageTypeTag} and a constructor taking
 * the bytes encode() gives.
 */
public abstract class MessageContent implements Parcelable {

    @SerializedName("userInfo")
    private UserInfo userInfo;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** The JSON body of a content whose fields are its message, in UTF-8. */
    protected byte[] toJsonBytes() {
        return JsonUtil.getInstance().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    protected static <T> T fromJsonBytes(byte[] data, Class<T> type) {
        return JsonUtil.getInstance().fromJson(new String(data, StandardCharsets.UTF_8), type);
    }
}
