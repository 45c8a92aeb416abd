/*
 * Collects one image load's settings through chained setters and turns them into Glide
 * RequestOptions only when into or loadDrawable runs. Setters only store values and return the
 * builder, so the order they are called in does not matter. options resolves the placeholder and
 * error resources, applies an override size when one is set, and maps the transform codes to Glide
 * bitmap transformations. into hands the request to an ImageView or, without one, to a
 * CustomTarget that forwards events to the ImageLoadListener; loadDrawable blocks on Glide's
 * future instead.
 */
package tv.zenlemex.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import tv.zenlemex.core.image.listener.ImageLoadListener;

/**
 * One image request on Glide: source, placeholder and error images, transforms, size, and where it goes.
 */
public class ImageRequestBuilder {
    /** Transform codes of bitmapTransform and scaleType. */
    public static final int DEFAULT = 2;   // as decoded, Glide's own fit for the view
    public static final int ROUNDED = 4;   // rounded corners: cornerType, roundingRadius
    public static final int CROP = 7;      // crop: cropType, to the override size (the image's own when unset)
    public static final int BLUR = 9;      // blur: roundingRadius is the blur radius

    private Object url;
    private int placeholder;
    private int error;
    /**
     * The default holds only DEFAULT, which options maps to no transformation, so Glide's own
     * fitting applies.
     */
    private int[] transforms = {DEFAULT};
    private CropTransformation.CropType cropType = CropTransformation.CropType.CENTER;
    private RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
    /**
     * Shared by ROUNDED as the corner radius and by BLUR as the blur radius, so a request with
     * both codes uses the same number for each.
     */
    private int radius;
    /**
     * Zero means unset for width and height. options passes both to override when either is
     * non-zero, so overrideWidth(100) alone gives override(100, 0).
     */
    private int width;
    private int height;
    private ImageLoadListener listener;

    public ImageRequestBuilder load(Object url) {
        this.url = url;
        return this;
    }

    public ImageRequestBuilder placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageRequestBuilder error(int resId) {
        error = resId;
        return this;
    }

    /**
     * The array is stored as given and its codes run in array order. DEFAULT and unknown codes add
     * nothing.
     */
    public ImageRequestBuilder bitmapTransform(int[] codes) {
        transforms = codes;
        return this;
    }

    /** The same codes as bitmapTransform. */
    public ImageRequestBuilder scaleType(int code) {
        return bitmapTransform(new int[]{code});
    }

    public ImageRequestBuilder cropType(CropTransformation.CropType cropType) {
        this.cropType = cropType;
        return this;
    }

    public ImageRequestBuilder cornerType(RoundedCornersTransformation.CornerType cornerType) {
        this.cornerType = cornerType;
        return this;
    }

    public ImageRequestBuilder roundingRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public ImageRequestBuilder overrideWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageRequestBuilder overrideHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageRequestBuilder overrideXY(int width, int height) {
        return overrideWidth(width).overrideHeight(height);
    }

    public ImageRequestBuilder listener(ImageLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Loads into the view; with no view, reports to the listener. */
    public void into(Context context, ImageView view) {
        // The settings are read at this point, so setter calls made on the builder after into do
        // not change this load.
        RequestBuilder<Drawable> request = Glide.with(context).load(url).apply(options(context));
        if (view != null) {
            request.into(view);
            return;
        }
        // The listener is held in a final local, so the anonymous target reports to the one set at
        // this call even if listener() is called again later.
        final ImageLoadListener l = listener;
        request.into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                if (l != null) l.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (l == null) return;
                // A GifDrawable result goes to onGifReady; any other drawable, such as a
                // BitmapDrawable from a PNG, goes to onResourceReady.
                if (resource instanceof GifDrawable) {
                    l.onGifReady(resource);
                } else {
                    l.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (l != null) l.onLoadFailed(errorDrawable);
            }

            // Left empty because the target keeps no reference to the drawable it delivered, so
            // there is nothing to release.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Loads at once; call it off the main thread. */
    public Drawable loadDrawable(Context context) throws Exception {
        // submit() starts a load at the image's own size, and get() blocks the calling thread
        // until it finishes. A failed load surfaces as an exception thrown from get.
        return Glide.with(context).load(url).apply(options(context)).submit().get();
    }

    private RequestOptions options(Context context) {
        // The images are resolved here: Glide's own resource lookup needs the appcompat library.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder == 0 ? null : context.getDrawable(placeholder))
                .error(error == 0 ? null : context.getDrawable(error));
        // For example, overrideXY(30, 20) gives override(30, 20); with both values zero no
        // override is set and Glide picks the size from the target.
        if (width != 0 || height != 0) {
            options = options.override(width, height);
        }
        List<Transformation<Bitmap>> list = new ArrayList<>();
        for (int code : transforms) {
            if (code == ROUNDED) {
                list.add(new RoundedCornersTransformation(radius, 0, cornerType));
            } else if (code == CROP) {
                // Math.max turns a negative size into 0 for the crop only; the override step above
                // still receives the negative value.
                list.add(new CropTransformation(Math.max(width, 0), Math.max(height, 0), cropType));
            } else if (code == BLUR) {
                list.add(new BlurTransformation(radius));
            }
        }
        // One transformation is applied directly, and two or more are chained in list order by
        // MultiTransformation. With none, Glide's default applies. For example, {ROUNDED, BLUR}
        // rounds the corners first and then blurs, using the same radius for both.
        if (list.size() == 1) {
            options = options.transform(list.get(0));
        } else if (list.size() > 1) {
            options = options.transform(new MultiTransformation<>(list));
        }
        return options;
    }
}
