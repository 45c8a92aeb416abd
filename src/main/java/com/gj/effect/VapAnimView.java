package com.gj.effect;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qgame.animplayer.AnimView;

/**
 * The app's VAP view: the player's view with the file it plays and the mix info whose nicknames fill the
 * effect's text slots.
 */
public class VapAnimView extends AnimView {
    private String filePath;
    /**
     * This is null until it is set. The nicknames it holds go into the effect's text slots.
     */
    private AnimMixInfo animMixInfo;

    public VapAnimView(Context context) {
        super(context);
    }

    public VapAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public AnimMixInfo getAnimMixInfo() {
        return animMixInfo;
    }

    public void setAnimMixInfo(AnimMixInfo animMixInfo) {
        this.animMixInfo = animMixInfo;
    }

    /** The sender's and receiver's nicknames for the effect's text slots. */
    public static class AnimMixInfo {
        /**
         * Both fields are final, so new nicknames need a new AnimMixInfo. Nothing here rejects
         * null.
         */
        private final String fromNickname;
        private final String toNickname;

        public AnimMixInfo(String fromNickname, String toNickname) {
            this.fromNickname = fromNickname;
            this.toNickname = toNickname;
        }

        public String getFromNickname() {
            return fromNickname;
        }

        public String getToNickname() {
            return toNickname;
        }
    }
}
