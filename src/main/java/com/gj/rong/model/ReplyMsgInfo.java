/*
 * Pairs a message id with its coin status for the reply list in CustomExtra. Gson fills it by key,
 * and it is Parcelable through writeToParcel and the Parcel constructor.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReplyMsgInfo implements Parcelable {

    @SerializedName("msgId")
    public String msgId;
    @SerializedName("mfCoinStatus")
    public int mfCoinStatus;

    /**
     * The only constructor, so instances cannot be made with a plain no-argument new.
     */
    protected ReplyMsgInfo(Parcel in) {
        msgId = in.readString();
        mfCoinStatus = in.readInt();
    }

    public String toString() {
        return "ReplyMsgInfo{" +
                "msgId='" + msgId + '\'' +
                ", mfCoinStaus=" + mfCoinStatus +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes msgId then mfCoinStatus, the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeInt(mfCoinStatus);
    }

    public static final Creator<ReplyMsgInfo> CREATOR = new Creator<ReplyMsgInfo>() {
        @Override
        public ReplyMsgInfo createFromParcel(Parcel in) {
            return new ReplyMsgInfo(in);
        }

        @Override
        public ReplyMsgInfo[] newArray(int size) {
            return new ReplyMsgInfo[size];
        }
    };

}
