/*
 * Forwards the app's calls to one GlideImageLoader, held by a single shared instance. Each public
 * name maps to one loading style: no placeholder, center crop, resized, or into a
 * DrawableCallback.
 */
package com.gj.basemodule.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's image loader, backed by the GlideImageLoader it creates.
 */
public class ImageLoaderUtil {
    private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();
    /**
     * Created together with the singleton and never replaced, so every load goes through this same
     * loader.
     */
    private final ImageLoader loader = new GlideImageLoader();

    public static ImageLoaderUtil getInstance() {
        return INSTANCE;
    }

    public <T> void loadImage(Context context, ImageView imageView, T url) {
        loader.loadWithoutPlaceholder(context, imageView, url);
    }

    /**
     * The int arguments are boxed into the Integer parameters of ImageLoader, so they are never
     * null here.
     */
    public <T> void loadImage(Context context, ImageView imageView, T url, int placeholder, int error) {
        loader.loadCenterCropped(context, imageView, url, placeholder, error);
    }

    public <T> void loadImageWithPlaceholder(Context context, ImageView imageView, T url, int placeholder, int error) {
        loader.loadResized(context, imageView, url, placeholder, error);
    }

    public <T> void loadDrawable(Context context, T url, int w, int h, DrawableCallback callback) {
        loader.loadIntoCallback(context, url, w, h, callback);
    }
}
