package tv.zenlemex.core.image.listener;

import android.graphics.drawable.Drawable;

/**
 * What a request without an ImageView reports: start (placeholder), a still image or a GIF, or failure (error image).
 */
public interface ImageLoadListener {

    /**
     * Comes instead of onResourceReady when the decoded drawable is a GifDrawable, never both.
     */
    void onGifReady(Drawable drawable);

    void onResourceReady(Drawable drawable);

    void onLoadFailed(Drawable drawable);

    void onLoadStarted(Drawable drawable);
}
