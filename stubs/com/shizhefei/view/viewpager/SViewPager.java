/*
 * STAND-IN for the shizhefei ViewPagerIndicator library (not served): a ViewPager whose swiping can be
 * turned off, so pages change only through the tabs.
 */
package com.shizhefei.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SViewPager extends ViewPager {
    private boolean enableTouchScroll = true;

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableTouchScroll(boolean enable) {
        enableTouchScroll = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableTouchScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableTouchScroll && super.onTouchEvent(ev);
    }
}
