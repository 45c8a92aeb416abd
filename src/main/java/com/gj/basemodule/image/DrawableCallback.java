/*
 * Turns ImageCallback into a single hook: the GIF result and the still-image result both reach
 * onDrawableLoaded. Load start and load failure are ignored unless a subclass overrides them.
 */
package com.gj.basemodule.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Callback of ImageLoaderUtil.loadDrawable: hands on the loaded drawable, still or GIF.
 */
public class DrawableCallback implements ImageCallback {

    /**
     * Does nothing by default; a subclass overrides it to use the drawable.
     */
    public void onDrawableLoaded(Drawable drawable) {
    }

    @Override
    public void onGifReady(Drawable drawable) {
        onDrawableLoaded(drawable);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Drawable drawable) {
        onDrawableLoaded(drawable);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
    }
}
