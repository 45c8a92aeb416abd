/*
 * Defines the room chat notice registered under the tag MF:ChatNotice, whose byte form is UTF-8
 * JSON of its content and extra fields. Outgoing notices are built with obtain or field by field;
 * encode then expands emotion tokens in content and serializes the message. Incoming bytes go
 * through the byte[] constructor, which parses into a temporary instance and copies both fields. A
 * separate Parcel form carries extra followed by content.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageTypeTag;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.zenlemex.core.util.JsonUtil;

@MessageTypeTag(value = "MF:ChatNotice", flag = 1)
public class RoomNotifyMessage extends MessageContent {
    public String content;
    public RoomNotifyExtra extra;

    /**
     * Builds a local notice of messageType 0 with the text in extra.content. The top-level content
     * field stays empty.
     */
    public static RoomNotifyMessage obtain(String content) {
        RoomNotifyExtra extra = new RoomNotifyExtra();
        extra.content = content;
        extra.messageType = 0;

        RoomNotifyMessage msg = new RoomNotifyMessage();
        msg.content = "";
        msg.extra = extra;
        return msg;
    }

    public RoomNotifyMessage() {
    }

    public RoomNotifyMessage(byte[] data) {

        try {
            String jsonStr = new String(data, "UTF-8");
            // A constructor cannot replace its own instance, so the JSON is parsed into a second
            // object and its content and extra are copied over.
            RoomNotifyMessage message = JsonUtil.getInstance().fromJson(jsonStr, RoomNotifyMessage.class);

            this.content = message.content;
            this.extra = message.extra;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {

        // Mutates this message: content is replaced by its expanded form before serializing, so
        // later reads of content see the expanded text too.
        this.content = getEmotion(this.content);

        String json = JsonUtil.getInstance().toJson(this);

        try {
            return json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 is reported unsupported; callers then receive null instead of
        // bytes.
        return null;
    }

    protected RoomNotifyMessage(Parcel in) {
        extra = in.readParcelable(RoomNotifyExtra.class.getClassLoader());
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(extra, flags);
        dest.writeString(content);
    }

    /**
     * Replaces "[/uXXXX]" tokens with the character of that hex code point.
     */
    protected String getEmotion(String message) {

        // Example: "a[/u41]b" matches with group "41", parseInt base 16 gives 65, and
        // Character.toChars(65) yields "A", so the result is "aAb". A code point above FFFF
        // becomes a two-char surrogate pair. quoteReplacement keeps a produced "$" or "\" from
        // being read as a group reference.
        Pattern pattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)]");
        Matcher matcher = pattern.matcher(message);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(Character
                    .toChars(Integer.parseInt(matcher.group(1), 16)))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    @Override
    public String toString() {
        return "RoomNotifyMessage{" +
                "extra=" + extra +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomNotifyMessage> CREATOR = new Creator<RoomNotifyMessage>() {
        @Override
        public RoomNotifyMessage createFromParcel(Parcel in) {
            return new RoomNotifyMessage(in);
        }

        @Override
        public RoomNotifyMessage[] newArray(int size) {
            return new RoomNotifyMessage[size];
        }
    };
}
