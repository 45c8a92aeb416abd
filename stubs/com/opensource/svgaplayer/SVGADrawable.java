// Stand-in for the SVGA player (not served): the drawable of an animation; a renderer, so in place of the
// animation's frames it draws one plain solid oval over its bounds.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        paint.setColor(Color.parseColor("#FF5C8A"));
    }

    @Override
    public int getIntrinsicWidth() {
        return videoItem.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return videoItem.height;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(new RectF(getBounds()), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
