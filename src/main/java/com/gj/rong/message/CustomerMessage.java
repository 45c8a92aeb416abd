package com.gj.rong.message;

import android.os.Parcel;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.CustomExtraUser;
import com.gj.rong.rongTim.MessageTypeTag;
import com.google.gson.annotations.SerializedName;

/**
 * The app's one-to-one custom message: a text, its {@link CustomExtra} (sender, gift, message info) and a
 * type (-1 text in the extra, -2 an image whose address is the extra's text).
 */
@MessageTypeTag(value = "MF:CustomerMsg", flag = 3)
public class CustomerMessage extends CustomExtraMessage {
    @SerializedName("type")
    public int type;

    /**
     * Here type stays 0, which is neither -1 nor -2.
     */
    public CustomerMessage() {
    }

    public CustomerMessage(String content, CustomExtra extra) {
        super(content, extra);
    }

    public CustomerMessage(byte[] data) {
        this(fromJsonBytes(data, CustomerMessage.class));
    }

    /**
     * The type is copied here, since the CustomExtraMessage copy carries only content and extra.
     */
    private CustomerMessage(CustomerMessage decoded) {
        super(decoded);
        type = decoded.type;
    }

    protected CustomerMessage(Parcel in) {
        super(in);
        // The type comes after the parent's fields, in the same order writeToParcel writes them.
        type = in.readInt();
    }

    /** The sender, as the extra carries it. */
    public CustomExtraUser getUser() {
        // This is null when the message has no extra.
        return extra == null ? null : extra.user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
    }

    public static final Creator<CustomerMessage> CREATOR = new Creator<CustomerMessage>() {
        @Override
        public CustomerMessage createFromParcel(Parcel in) {
            return new CustomerMessage(in);
        }

        @Override
        public CustomerMessage[] newArray(int size) {
            return new CustomerMessage[size];
        }
    };
}
