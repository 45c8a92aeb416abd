/*
 * Content of an intimacy-rise notice: an Extra naming a plain effect and a VAP effect. It is
 * tagged "MF:IntimacyEffectMsg" with flag 1, so it is stored but not counted as unread. The
 * message bytes and the parcel both carry it as the base class's UTF-8 JSON.
 */
package com.gj.rong.message;

import android.os.Parcel;

import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageTypeTag;
import com.google.gson.annotations.SerializedName;

/**
 * Tells that the intimacy with the peer rose, with the effect to play (plain or VAP address).
 */
@MessageTypeTag(value = "MF:IntimacyEffectMsg", flag = 1)
public class IntimacyEffectMessage extends MessageContent {
    @SerializedName("extra")
    private Extra extra;

    public IntimacyEffectMessage(Extra extra) {
        this.extra = extra;
    }

    /**
     * RongMessageHelper calls this constructor through reflection. The JSON decodes into a
     * throwaway instance and only its extra is kept; bytes that fail to decode throw, and the
     * helper logs that and returns null.
     */
    public IntimacyEffectMessage(byte[] data) {
        this(fromJsonBytes(data, IntimacyEffectMessage.class).extra);
    }

    /**
     * Reads back the encode() bytes that the inherited writeToParcel wrote.
     */
    protected IntimacyEffectMessage(Parcel in) {
        this(in.createByteArray());
    }

    public Extra getExtra() {
        return extra;
    }

    public static final Creator<IntimacyEffectMessage> CREATOR = new Creator<IntimacyEffectMessage>() {
        @Override
        public IntimacyEffectMessage createFromParcel(Parcel in) {
            return new IntimacyEffectMessage(in);
        }

        @Override
        public IntimacyEffectMessage[] newArray(int size) {
            return new IntimacyEffectMessage[size];
        }
    };

    public static class Extra {
        @SerializedName("effect")
        private String effect;
        @SerializedName("vapEffect")
        private String vapEffect;

        public Extra(String effect, String vapEffect) {
            this.effect = effect;
            this.vapEffect = vapEffect;
        }

        public String getEffect() {
            return effect;
        }

        public String getVapEffect() {
            return vapEffect;
        }
    }
}
