/*
 * Lists the loading styles the app uses. Each takes a source of any type T, and the implementation
 * decides which kinds it accepts. The result goes into an ImageView, into a callback at a given
 * size, or is returned directly as a Bitmap.
 */
package com.gj.basemodule.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The image loading operations; GlideImageLoader implements them.
 */
public interface ImageLoader {

    <T> void loadWithoutPlaceholder(Context context, ImageView imageView, T url);

    <T> void loadWithPlaceholder(Context context, ImageView imageView, T url, Integer placeholder);

    <T> void loadCenterCropped(Context context, ImageView imageView, T url, Integer placeholder, Integer error);

    <T> void loadDefaultHead(Context context, ImageView imageView, T url);

    <T> void loadRounded(Context context, ImageView imageView, T url, int cornerRadius);

    <T> void loadBlurred(Context context, ImageView imageView, T url, int cornerRadius);

    <T> void loadResized(Context context, ImageView imageView, T url, Integer placeholder, Integer error);

    <T> void loadPlain(Context context, ImageView imageView, T url);

    /**
     * This method and trimMemory take no view and no source, so they apply to the loader's work
     * for the context as a whole rather than to one image.
     */
    void pauseRequests(Context context);

    <T> Bitmap loadBitmap(Context context, T url) throws Exception;

    <T> void loadIntoCallback(Context context, T url, int w, int h, ImageCallback callback);

    void trimMemory(Context context, int level);
}
