/*
 * Implements ImageLoader by handing each request to the builder returned from
 * ImageManager.getInstance().imageOption(). Each method sets the source, placeholder, error image
 * and transform on that builder and then calls into(). The methods that load into a view, plus
 * loadIntoCallback, first return silently when the context is a destroyed Activity. They also wrap
 * the builder chain in a try/catch that only prints the stack trace, so failures never reach the
 * caller. The placeholderRes field is read only by loadRounded and loadBlurred. loadBitmap differs
 * from the rest: it has no destroyed check and no catch.
 */
package com.gj.basemodule.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.gj.basemodule.R;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import tv.zenlemex.core.image.ImageManager;
import tv.zenlemex.core.image.ImageRequestBuilder;
import tv.zenlemex.core.image.listener.ImageLoadListener;

/**
 * 默认的图片加载实现
 *
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * 0 means unset; it is the value left by the no-arg constructor, and it makes loadRounded and
     * loadBlurred fall back to icon_loading_mini.
     */
    private int placeholderRes;

    public GlideImageLoader(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    /**
     * Leaves placeholderRes at 0, so rounded and blurred loads show icon_loading_mini while
     * loading.
     */
    public GlideImageLoader() {
    }

    @Override
    public <T> void loadWithoutPlaceholder(Context context, final ImageView imageView, T url) {
        // Passes 0 for both images, so the helper skips the placeholder call but still passes 0 to
        // error().
        loadWithPlaceholderAndError(context, imageView, url, 0, 0);
    }

    @Override
    public <T> void loadWithPlaceholder(Context context, final ImageView imageView, T url, Integer placeholder) {
        // isDestroyed only exists from API 17 (JELLY_BEAN_MR1), so on older devices, or when the
        // context is not an Activity, the load goes ahead unchecked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                //当Activity已经被销毁的时候就不会再让他加载图片了
                return;
            }
        }

        // The same resource serves as both the loading image and the failure image, with the
        // DEFAULT bitmap transform.
        try {
            // 带占位图
            ImageManager.getInstance().imageOption()
                    .load(url)
                    .error(placeholder)
                    .placeholder(placeholder)
                    .bitmapTransform(new int[]{ImageRequestBuilder.DEFAULT})
                    .into(context, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by loadWithoutPlaceholder; it is static, so it never reads placeholderRes.
     */
    private static <T> void loadWithPlaceholderAndError(Context context, final ImageView imageView, T url,
                                                        Integer placeholder, Integer error) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                //当Activity已经被销毁的时候就不会再让他加载图片了
                return;
            }
        }

        try {
            // 带占位图
            ImageRequestBuilder loadBuilder = ImageManager.getInstance().imageOption();
            // A placeholder of 0 is skipped. A null placeholder throws NullPointerException when
            // unboxed here, and the catch below swallows it.
            if (placeholder != 0) {
                loadBuilder.placeholder(placeholder);
            }
            // The error image is set unconditionally, unlike the placeholder. Sizing goes through
            // scaleType(DEFAULT) rather than a bitmapTransform.
            loadBuilder.error(error)
                    .load(url)
                    .scaleType(ImageRequestBuilder.DEFAULT)
                    .into(context, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void loadCenterCropped(Context context, ImageView imageView, T url, Integer placeholder, Integer error) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                //当Activity已经被销毁的时候就不会再让他加载图片了
                return;
            }
        }
        try {
            // Applies the CROP transform with a CENTER crop type and passes Integer.MIN_VALUE for
            // both override dimensions, leaving their handling to ImageRequestBuilder.
            ImageManager.getInstance().imageOption()
                    .load(url)
                    .error(error)
                    .placeholder(placeholder)
                    .bitmapTransform(new int[]{ImageRequestBuilder.CROP})
                    .cropType(CropTransformation.CropType.CENTER)
                    .overrideWidth(Integer.MIN_VALUE)
                    .overrideHeight(Integer.MIN_VALUE)
                    .into(context, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void loadDefaultHead(Context context, ImageView imageView, T url) {
        // Going through loadWithPlaceholder means bg_head_default shows both while loading and on
        // failure.
        loadWithPlaceholder(context, imageView, url, R.drawable.bg_head_default);
    }

    @Override
    public <T> void loadRounded(Context context, ImageView imageView, T url, int cornerRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                //当Activity已经被销毁的时候就不会再让他加载图片了
                return;
            }
        }

        try {
            // Rounds all four corners by cornerRadius after a center crop. No error image is set,
            // so a failed load keeps whatever the placeholder left.
            ImageManager.getInstance().imageOption()
                    .load(url)
                    .cropType(CropTransformation.CropType.CENTER)
                    .placeholder(placeholderRes == 0 ? R.drawable.icon_loading_mini : placeholderRes)
                    .bitmapTransform(new int[]{ImageRequestBuilder.ROUNDED})
                    .cornerType(RoundedCornersTransformation.CornerType.ALL)
                    .roundingRadius(cornerRadius)
                    .into(context, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public <T> void loadBlurred(@NonNull Context context, @NonNull ImageView imageView, @NonNull T url, int cornerRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                //当Activity已经被销毁的时候就不会再让他加载图片了
                return;
            }
        }
        try {
            // The BLUR transform still receives cornerRadius through roundingRadius. No crop type
            // or error image is set here.
            ImageManager.getInstance().imageOption()
                    .load(url)
                    .placeholder(placeholderRes == 0 ? R.drawable.icon_loading_mini : placeholderRes)
                    .bitmapTransform(new int[]{ImageRequestBuilder.BLUR})
                    .roundingRadius(cornerRadius)
                    .into(context, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void loadResized(Context context, final ImageView imageView, T url, Integer placeholder, Integer error) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                //当Activity已经被销毁的时候就不会再让他加载图片了
                return;
            }
        }
        try {
            // Sets only the placeholder, the error image and the source; no size override or
            // transform is applied.
            ImageManager.getInstance().imageOption()
                    .placeholder(placeholder)
                    .error(error)
                    .load(url)
                    .into(context, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void loadPlain(Context context, ImageView imageView, T url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                //当Activity已经被销毁的时候就不会再让他加载图片了
                return;
            }
        }

        try {
            // 无占位图加载网络图
            ImageManager.getInstance().imageOption()
                    .load(url)
                    .into(context, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Deliberately a no-op: in-flight requests keep running.
     */
    @Override
    public void pauseRequests(Context context) {
        //nothing
    }

    @Override
    public <T> Bitmap loadBitmap(Context context, T url) throws Exception {
        // Exceptions propagate to the caller, as the throws clause allows. A drawable that is not
        // a BitmapDrawable throws ClassCastException, and a null result throws
        // NullPointerException.
        return ((BitmapDrawable) ImageManager.getInstance().imageOption().load(url).loadDrawable(context)).getBitmap();
    }

    @Override
    public <T> void loadIntoCallback(@NonNull Context context, @NonNull T url, int w, int h, final ImageCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                //当Activity已经被销毁的时候就不会再让他加载图片了
                return;
            }
        }
        try {
            // The request is sized by overrideXY(w, h) and loaded into a null view, so its result
            // reaches the caller only through the listener.
            ImageManager.getInstance().imageOption()
                    .load(url)
                    .overrideXY(w, h)
                    .listener(new ImageLoadListener() {
                        // Each forwarding method checks callback for null, so a null callback
                        // still runs the load but discards every event.
                        @Override
                        public void onGifReady(Drawable drawable) {
                            if (callback != null) {
                                callback.onGifReady(drawable);
                            }
                        }

                        @Override
                        public void onResourceReady(Drawable drawable) {
                            if (callback != null) {
                                // Passes null as the first argument and the loaded drawable as the
                                // second.
                                callback.onResourceReady(null, drawable);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            if (callback != null) {
                                callback.onLoadFailed(drawable);
                            }
                        }

                        @Override
                        public void onLoadStarted(Drawable drawable) {
                            if (callback != null) {
                                callback.onLoadStarted(drawable);
                            }
                        }
                    }).into(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A no-op: memory-level signals are ignored and nothing is released.
     */
    @Override
    public void trimMemory(Context context, int level) {

    }

}
