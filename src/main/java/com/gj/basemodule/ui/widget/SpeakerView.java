/*
 * Draws a dot and up to two arcs in a paint whose colour setColor changes; frame, from 0 to 2,
 * sets how many arcs appear. startAnim starts a runnable that reschedules itself and steps frame
 * through 0, 1, 2, 0 every 300 ms. stopAnim and detaching from the window remove that runnable.
 * stopAnim also leaves both arcs showing.
 */
package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speaker of a voice message: a dot and two sound arcs in the bubble's text colour. While playing,
 * the arcs light up one after another.
 */
public class SpeakerView extends View {
    private static final long FRAME_MS = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private boolean animating;
    /**
     * 2 shows both arcs, which is the look when the view is not animating.
     */
    private int frame = 2;
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // The % 3 makes frame wrap around, giving the cycle 0, 1, 2, 0. The runnable reposts
            // itself until it is removed.
            frame = (frame + 1) % 3;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public SpeakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startAnim() {
        // The flag stops a second call from posting the runnable twice, which would double the
        // speed.
        if (!animating) {
            animating = true;
            frame = 0;
            // run raises frame before the redraw, so the shown sequence is one arc, then two, then
            // none.
            post(nextFrame);
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    public void stopAnim() {
        animating = false;
        removeCallbacks(nextFrame);
        frame = 2;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the loop when the view leaves the window; the animating value stays as it was.
        removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // step is a third of the smaller side. A 60×45 view gives step 15: the dot sits at x 5
        // with radius 3.75. The arcs have radii 15 and 30, are centred on the dot, and each sweeps
        // 90° from −45°, facing right.
        float h = getHeight(), cy = h / 2f, step = Math.min(getWidth(), getHeight()) / 3f;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(step / 3f, cy, step / 4f, paint);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i <= frame; i++) {
            float r = step * i;
            arc.set(-r + step / 3f, cy - r, r + step / 3f, cy + r);
            canvas.drawArc(arc, -45, 90, false, paint);
        }
    }
}
