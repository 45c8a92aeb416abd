package com.gj.rong.rongTim;

import com.google.gson.annotations.SerializedName;

/**
 * The sender's details that travel with a message content; extra holds "vipType,level".
 */
public class UserInfo {
    /**
     * Set only by Gson from a content's JSON; this class has no setter.
     */
    @SerializedName("extra")
    private String extra;

    public String getExtra() {
        return extra;
    }
}
