package com.gj.basemodule.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * What a load into a callback reports.
 */
public interface ImageCallback {

    /**
     * Implementers get every outcome. DrawableCallback narrows them to one method.
     */
    void onGifReady(Drawable drawable);

    void onResourceReady(Bitmap bitmap, Drawable drawable);

    void onLoadFailed(Drawable drawable);

    void onLoadStarted(Drawable drawable);
}
