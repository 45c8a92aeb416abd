/*
 * Plain text content, sent as an IM text element. Unlike the JSON contents, its bytes are the bare
 * UTF-8 text and its parcel holds the string itself.
 */
package com.gj.rong.rongTim;

import android.os.Parcel;

import java.nio.charset.StandardCharsets;

/**
 * A plain text message, the content of an IM text element.
 */
public class TextMessage extends MessageContent {
    private String content;

    public TextMessage(String content) {
        this.content = content;
    }

    protected TextMessage(Parcel in) {
        content = in.readString();
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        // A null text encodes to zero bytes rather than throwing.
        return content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor, which reads this one string.
        dest.writeString(content);
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
