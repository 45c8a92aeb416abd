// Stand-in for the SVGA player (not served): an ImageView that plays its SVGADrawable once through, for the
// animation's frames at its fps, then tells its callback; stopAnimation ends it early without telling.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private final Runnable finish = () -> {
        if (callback != null) {
            callback.onFinished();
        }
    };

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        stopAnimation();
        if (getDrawable() instanceof SVGADrawable) {
            // This plays one pass only, whereas SVGA's view loops forever by default.
            postDelayed(finish, ((SVGADrawable) getDrawable()).videoItem.durationMillis());
        }
    }

    public void stopAnimation() {
        removeCallbacks(finish);
    }
}
