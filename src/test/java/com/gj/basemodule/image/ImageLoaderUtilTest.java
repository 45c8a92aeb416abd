/*
 * Runs ImageLoaderUtil and GlideImageLoader under Robolectric against a 30×20 PNG in a temp file
 * and an address the loads cannot reach. A load's placeholder is checked at once through the
 * source resource id of the drawable. await then pumps the main looper until the real image or the
 * error image arrives. Glide is torn down after every test so one test's requests and cache do not
 * carry into the next.
 */
package com.gj.basemodule.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gj.basemodule.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderUtilTest {
    /**
     * Port 1 on the local host, so the load fails and the error-image or onLoadFailed path runs.
     */
    private static final String UNREACHABLE = "http://127.0.0.1:1/none.png";
    private Activity activity;
    private ImageView view;
    private File image;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ImageView(activity);
        // Fixed layout params give Glide a size to load for without waiting for a layout pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(30, 20));
        image = File.createTempFile("img", ".png");
        image.deleteOnExit();
        // A black 30×20 PNG; its width and height are the values the load assertions check.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", image);
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton, and tearing it down drops the previous test's
        // engine and cache.
        Glide.tearDown();
    }

    @Test
    public void loadImageShowsPlaceholderThenTheImage() throws Exception {
        // The first resource appears at once, so here it acts as the placeholder; the second is
        // not seen because the file loads.
        ImageLoaderUtil.getInstance().loadImage(activity, view, image, R.drawable.bg_head_default, R.drawable.icon_loading_mini);
        assertEquals(R.drawable.bg_head_default, resId(view.getDrawable()));
        assertLoaded();
    }

    @Test
    public void unreachableAddressShowsTheErrorImage() throws Exception {
        // In this method the order is placeholder then error image: icon_loading_mini appears
        // first, and bg_head_default replaces it once the address fails.
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(activity, view, UNREACHABLE, R.drawable.icon_loading_mini, R.drawable.bg_head_default);
        assertEquals(R.drawable.icon_loading_mini, resId(view.getDrawable()));
        await(() -> resId(view.getDrawable()) == R.drawable.bg_head_default);
    }

    @Test
    public void plainRoundedAndBlurredFormsLoad() throws Exception {
        ImageLoaderUtil.getInstance().loadImage(activity, view, image);
        assertLoaded();
        GlideImageLoader loader = new GlideImageLoader();
        // Clearing the view first makes assertLoaded wait for the new load instead of passing on
        // the previous image.
        view.setImageDrawable(null);
        loader.loadRounded(activity, view, image, 6);
        // loadRounded is given no placeholder, yet icon_loading_mini appears, so GlideImageLoader
        // supplies that placeholder itself.
        assertEquals(R.drawable.icon_loading_mini, resId(view.getDrawable()));
        assertLoaded();
        view.setImageDrawable(null);
        loader.loadBlurred(activity, view, image, 5);
        assertLoaded();
    }

    @Test
    public void loadBitmapReturnsTheBitmap() throws Exception {
        // loadBitmap returns the bitmap directly, so it is called on a worker thread and the
        // Future waits for it; 30 is the temp image's width.
        Future<Bitmap> bitmap = Executors.newSingleThreadExecutor().submit(() -> new GlideImageLoader().loadBitmap(activity, image));
        assertEquals(30, bitmap.get().getWidth());
    }

    @Test
    public void loadDrawableReportsReadyOrFailed() throws Exception {
        final Drawable[] got = new Drawable[1];
        final boolean[] failed = new boolean[1];
        DrawableCallback callback = new DrawableCallback() {
            @Override
            public void onDrawableLoaded(Drawable drawable) {
                got[0] = drawable;
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                failed[0] = true;
            }
        };
        // Integer.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL; the 30-pixel width checked below
        // shows the image came back unscaled.
        ImageLoaderUtil.getInstance().loadDrawable(activity, image, Integer.MIN_VALUE, Integer.MIN_VALUE, callback);
        await(() -> got[0] != null);
        assertEquals(30, ((BitmapDrawable) got[0]).getBitmap().getWidth());
        // The same callback is reused: this failure only sets failed[0], and got[0] keeps the
        // first drawable.
        ImageLoaderUtil.getInstance().loadDrawable(activity, UNREACHABLE, Integer.MIN_VALUE, Integer.MIN_VALUE, callback);
        await(() -> failed[0]);
    }

    @Test
    public void destroyedActivityLoadsNothing() throws Exception {
        // setup().destroy() gives an activity that is already destroyed when loadImage receives
        // it.
        Activity gone = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        ImageLoaderUtil.getInstance().loadImage(gone, view, image, R.drawable.bg_head_default, R.drawable.bg_head_default);
        // The sleep and one idle give a load time to post its work; the view staying empty shows
        // that neither placeholder nor image was set.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(view.getDrawable());
    }

    /**
     * Waits until the view holds the loaded bitmap, then checks it against the temp image's
     * 20-pixel height.
     */
    private void assertLoaded() throws Exception {
        // a drawable not made from a resource: the loaded image
        await(() -> view.getDrawable() instanceof BitmapDrawable && resId(view.getDrawable()) == -1);
        assertEquals(20, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }

    private static int resId(Drawable drawable) {
        // A null drawable maps to 0, so the waits can compare ids without a null check; Android
        // resource ids are non-zero.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each round because
        // Glide posts its results there; the final assertion fails the test on timeout.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
