/*
 * Plays VapLayer effects under Robolectric on a VapAnimView subclass that records what the layer's
 * fetch resource hands the player for each mix slot. effect writes a small JSON description named
 * gift.mp4 with four slots, two images and two texts, at 100 fps. layer builds a VapLayer from a
 * JSON object whose folder is that file. The tests wait on latches for the start and end callbacks
 * and for resource release, then pump the main looper until the view is INVISIBLE.
 */
package com.gj.effect.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.gj.effect.GJEffectListener;
import com.gj.effect.VapAnimView;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class VapLayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The app's VAP view, noting what the layer's fetch resource hands the player for each slot. */
    static class SlotView extends VapAnimView {
        /**
         * Synchronized because the fetch callbacks can run off the test thread. Keyed by each
         * resource's tag, such as [toHeadPic].
         */
        final Map<String, Object> slots = Collections.synchronizedMap(new HashMap<>());
        /**
         * Opens once the player releases its mix resources, so a test can wait for cleanup after
         * playback.
         */
        final CountDownLatch released = new CountDownLatch(1);

        SlotView(Activity activity) {
            super(activity);
        }

        @Override
        public void setFetchResource(IFetchResource fetch) {
            // Wraps the layer's fetch resource instead of replacing it: the layer still supplies
            // each slot, and the test only records the value before passing it on.
            super.setFetchResource(new IFetchResource() {
                @Override
                public void fetchImage(Resource resource, Function1<? super Bitmap, Unit> result) {
                    fetch.fetchImage(resource, b -> { slots.put(resource.getTag(), b); return result.invoke(b); });
                }

                @Override
                public void fetchText(Resource resource, Function1<? super String, Unit> result) {
                    fetch.fetchText(resource, s -> { slots.put(resource.getTag(), s); return result.invoke(s); });
                }

                @Override
                public void releaseResource(List<Resource> resources) {
                    fetch.releaseResource(resources);
                    // Counted down after the layer's own release has run.
                    released.countDown();
                }
            });
        }
    }

    /**
     * Each latch opens at the first matching callback, so a start count still at 1 shows that
     * onEffectStart never arrived.
     */
    static class Events implements GJEffectListener {
        final CountDownLatch start = new CountDownLatch(1);
        final CountDownLatch end = new CountDownLatch(1);

        @Override
        public void onEffectStart() {
            start.countDown();
        }

        @Override
        public void onEffectEnd() {
            end.countDown();
        }
    }

    private VapLayer layer(String json, SlotView view) throws Exception {
        VapLayer layer = new VapLayer(view.getContext());
        layer.setEffectView(view);
        layer.fromJson(new JSONObject(json));
        return layer;
    }

    private SlotView view() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlotView view = new SlotView(activity);
        // The two names given to AnimMixInfo are the values the two text slots are expected to
        // receive.
        view.setAnimMixInfo(new VapAnimView.AnimMixInfo("Alice", "Bob"));
        activity.setContentView(view);
        return view;
    }

    private String effect(int frames) throws Exception {
        File file = tmp.newFile("gift.mp4");
        // For example, effect(3) writes 3 frames at 100 fps, a 30 ms effect, with the slots
        // [fromHeadPic], [toHeadPic], [fromNickname] and [toNickname].
        Files.writeString(file.toPath(), "{\"frames\":" + frames + ",\"fps\":100,\"mix\":[{\"type\":\"img\",\"tag\":\"[fromHeadPic]\"},"
                + "{\"type\":\"img\",\"tag\":\"[toHeadPic]\"},{\"type\":\"txt\",\"tag\":\"[fromNickname]\"},"
                + "{\"type\":\"txt\",\"tag\":\"[toNickname]\"}]}");
        return file.getPath();
    }

    /** Runs the main thread's posted work until the view is hidden or two seconds pass. */
    private static void awaitHidden(View view) throws InterruptedException {
        // 200 rounds of 10 ms; the view has to end INVISIBLE, not GONE, for the final check to
        // pass.
        for (int i = 0; i < 200 && view.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void playsTheFolderWithHeadsAndNicknames() throws Exception {
        SlotView view = view();
        VapLayer layer = layer("{\"folder\":\"" + effect(3) + "\"}", view);
        Bitmap from = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap fallback = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Only the sender bitmap is set, so the receiver's head slot is expected to get the
        // default bitmap.
        layer.setFromBitmap(from);
        layer.setDefaultBitmap(fallback);
        Events events = new Events();
        layer.startAnimator(events);
        assertTrue(events.start.await(5, TimeUnit.SECONDS));
        assertTrue(events.end.await(5, TimeUnit.SECONDS));
        assertEquals(from, view.slots.get("[fromHeadPic]"));
        assertEquals(fallback, view.slots.get("[toHeadPic]"));
        assertEquals("Alice", view.slots.get("[fromNickname]"));
        assertEquals("Bob", view.slots.get("[toNickname]"));
        assertTrue(view.released.await(5, TimeUnit.SECONDS));
        awaitHidden(view);
    }

    @Test
    public void loopPlaysUntilCancelled() throws Exception {
        SlotView view = view();
        // loop set to true keeps the 2-frame, 20 ms effect from ending: 300 ms pass with no
        // onEffectEnd.
        VapLayer layer = layer("{\"folder\":\"" + effect(2) + "\",\"loop\":true}", view);
        Events events = new Events();
        layer.startAnimator(events);
        assertTrue(events.start.await(5, TimeUnit.SECONDS));
        assertFalse(events.end.await(300, TimeUnit.MILLISECONDS));
        // cancelAnimator alone is expected to release the resources and hide the view; the end
        // latch is not checked after it.
        layer.cancelAnimator();
        assertTrue(view.released.await(5, TimeUnit.SECONDS));
        awaitHidden(view);
    }

    @Test
    public void failureStillEndsTheEffect() throws Exception {
        SlotView view = view();
        // The folder path does not exist: onEffectEnd still fires, onEffectStart does not, and a
        // toast starting with the prefix asserted below appears.
        VapLayer layer = layer("{\"folder\":\"" + tmp.getRoot() + "/missing.mp4\"}", view);
        Events events = new Events();
        layer.startAnimator(events);
        assertTrue(events.end.await(5, TimeUnit.SECONDS));
        assertEquals(1, events.start.getCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("播放失败"));
    }

    @Test
    public void folderIsRequired() {
        try {
            // fromJson on an object without folder throws IllegalArgumentException with this exact
            // message; the layer is built with a null context here.
            new VapLayer(null).fromJson(new JSONObject());
            throw new AssertionError("no folder accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("Unable to parse VapLayer json.", e.getMessage());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
