package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that ignores a click repeated within its repeat time of the last one it let through; -1 turns that off.
 */
public class NormalButton extends Button {
    private long repeatTime = -1;
    private long lastClickTime;

    public NormalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRepeatTime(long repeatTime) {
        this.repeatTime = repeatTime;
    }

    @Override
    public boolean performClick() {
        long now = SystemClock.elapsedRealtime();
        // lastClickTime 0 means no click yet. Example: repeat 500, clicks at 1000 and 1300 give
        // 300 < 500, so the second is dropped.
        if (repeatTime >= 0 && lastClickTime != 0 && now - lastClickTime < repeatTime) {
            return false;
        }
        // Only clicks let through reset the time, so rapid taps don't extend the block.
        lastClickTime = now;
        return super.performClick();
    }
}
