/*
 * Clips everything the ImageView draws to a rounded rectangle that covers the whole view. The
 * corner radius is 6dp, converted to pixels once in the constructor.
 */
package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners (6dp).
 */
public class CornerImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns dp into pixels; on a screen with density 3.0 the radius is 18px.
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so that a change of size takes effect. The same fields
        // are reused each time, so drawing allocates nothing.
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore keep the clip limited to this view's own drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
