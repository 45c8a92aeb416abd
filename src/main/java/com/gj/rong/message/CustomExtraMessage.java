/*
 * Base of the custom contents made of a text and a CustomExtra. Subclasses decode JSON into a
 * temporary instance and copy it through the copying constructor. The parcel form writes the
 * extra, then the text, and the Parcel constructor must read them back in that same order.
 */
package com.gj.rong.message;

import android.os.Parcel;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageContent;
import com.google.gson.annotations.SerializedName;

/**
 * A one-to-one custom content of a text and a {@link CustomExtra}, sent as JSON.
 */
public abstract class CustomExtraMessage extends MessageContent {
    @SerializedName("content")
    public String content;
    @SerializedName("extra")
    public CustomExtra extra;

    protected CustomExtraMessage() {
    }

    protected CustomExtraMessage(String content, CustomExtra extra) {
        this.content = content;
        this.extra = extra;
    }

    /**
     * Lets a subclass take the fields of an instance fromJsonBytes decoded; it copies references,
     * not the extra's contents.
     */
    protected CustomExtraMessage(CustomExtraMessage decoded) {
        this(decoded.content, decoded.extra);
    }

    protected CustomExtraMessage(Parcel in) {
        // The read order must match writeToParcel below: extra first, then content.
        extra = in.readParcelable(CustomExtra.class.getClassLoader());
        content = in.readString();
    }

    public String getContent() {
        return content;
    }

    public CustomExtra getExtra() {
        return extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A subclass that adds fields writes them after these two, as CustomerMessage does with
        // its type.
        dest.writeParcelable(extra, flags);
        dest.writeString(content);
    }
}
