/*
 * STAND-IN for the shizhefei ViewPagerIndicator library (not served): the bar under the selected tab, a
 * drawable at its own size, centred under the tab at the strip's bottom.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableBar {
    private final Drawable drawable;

    public DrawableBar(Context context, int drawableRes) {
        drawable = context.getDrawable(drawableRes);
    }

    public void draw(Canvas canvas, int left, int right, int bottom) {
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : right - left;
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        int x = (left + right - w) / 2;
        drawable.setBounds(x, bottom - h, x + w, bottom);
        drawable.draw(canvas);
    }
}
