/*
 * Checks three parts of the live-room gift code under Robolectric. A LiveGift must survive a
 * Parcel round trip. LiveGiftAnimator must choose a background and an icon drawable from the gift
 * count. Its animator factories must return ObjectAnimators whose durations and values can be read
 * by seeking them. The at helper moves an animator to a fraction and returns its target, so each
 * assertion reads the value the animator just wrote. The animator test reuses one View for all
 * four animators, so each check starts from what the previous animator left on it.
 */
package com.lormedex.feizao.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ObjectAnimator;
import android.os.Parcel;
import android.view.View;

import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.ui.LiveGiftAnimator;
import com.lormedex.feizao.model.GiftEffectViewData;
import com.lormedex.resource.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.zenlemex.core.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LiveGiftTest {

    @Test
    public void giftCrossesAParcelWhole() {
        // Every field gets a non-default value, so a field the Parcel code dropped would make the
        // copy's toString differ.
        LiveGift gift = new LiveGift();
        gift.id = "7";
        gift.name = "Rose";
        gift.num = 3;
        gift.price = "520";
        gift.isBonus = true;
        gift.isYear = true;
        gift.boxType = 2;
        gift.scene = 4;
        gift.isVipGift = 1;
        Parcel parcel = Parcel.obtain();
        gift.writeToParcel(parcel, 0);
        // Writing leaves the data position at the end, so the parcel must be rewound before the
        // CREATOR reads it.
        parcel.setDataPosition(0);
        LiveGift copy = LiveGift.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The comparison goes through toString, so it covers only the fields that toString prints.
        assertEquals(gift.toString(), copy.toString());
        // With showType left at its default, the copy allows multiple sends. Setting showType to 2
        // turns that off, so the result depends on showType as well as the parcelled fields.
        assertTrue(copy.ifCanSendMultiple());
        copy.showType = 2;
        assertFalse(copy.ifCanSendMultiple());
    }

    /**
     * Builds only the two inputs the resource lookups are tested on: the count and the activity
     * flag.
     */
    private static GiftEffectViewData item(int num, boolean activity) {
        GiftEffectViewData data = new GiftEffectViewData();
        data.giftNum = num;
        data.isActivityFlag = activity;
        return data;
    }

    @Test
    public void backgroundAndIconFollowTheCount() {
        // The counts come in pairs on each side of a threshold, so every boundary is checked just
        // below and at its value. For example, 29 still maps to bg_live_dm_10 and 30 maps to
        // bg_live_dm_30.
        int[] counts = {9, 10, 29, 30, 65, 66, 187, 188, 519, 520, 1313, 1314};
        int[] backgrounds = {R.drawable.bg_live_dm, R.drawable.bg_live_dm_10, R.drawable.bg_live_dm_10,
                R.drawable.bg_live_dm_30, R.drawable.bg_live_dm_30, R.drawable.bg_live_dm_66, R.drawable.bg_live_dm_66,
                R.drawable.bg_live_dm_188, R.drawable.bg_live_dm_188, R.drawable.bg_live_dm_520,
                R.drawable.bg_live_dm_520, R.drawable.bg_live_dm_1314};
        // -1 means no icon. Icons start at 66, so every count up to 65 gets none.
        int[] icons = {-1, -1, -1, -1, -1, R.drawable.icon_live_dm_66, R.drawable.icon_live_dm_66,
                R.drawable.icon_live_dm_188, R.drawable.icon_live_dm_188, R.drawable.icon_live_dm_520,
                R.drawable.icon_live_dm_520, R.drawable.icon_live_dm_1314};
        for (int i = 0; i < counts.length; i++) {
            assertEquals("count " + counts[i], backgrounds[i], LiveGiftAnimator.getBackgroundRes(item(counts[i], false)));
            assertEquals("count " + counts[i], icons[i], LiveGiftAnimator.getIconRes(item(counts[i], false)));
            // Also checks that each expected drawable actually loads, so an id naming a broken
            // resource fails here.
            assertNotNull(RuntimeEnvironment.getApplication().getDrawable(backgrounds[i]));
        }
        // With the activity flag set, the activity background wins even at 1314, the top count
        // tier.
        assertEquals(R.drawable.bg_live_dm_hd, LiveGiftAnimator.getBackgroundRes(item(1314, true)));
        assertNotNull(RuntimeEnvironment.getApplication().getDrawable(R.drawable.bg_live_dm_hd));
        assertNotNull(RuntimeEnvironment.getApplication().getDrawable(R.drawable.icon_live_dm_1314));
    }

    /** Moves the animator to the given point of its run and reads the view. */
    private static View at(ObjectAnimator animator, float fraction) {
        // setCurrentFraction writes the animated value to the target at once, so the view can be
        // read without running the looper.
        animator.setCurrentFraction(fraction);
        return (View) animator.getTarget();
    }

    @Test
    public void animatorsMoveTheirView() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The view starts GONE to show that slideIn itself makes it visible when the animator is
        // created, before any frame runs.
        view.setVisibility(View.GONE);
        ObjectAnimator slideIn = LiveGiftAnimator.slideIn(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertSame(view, slideIn.getTarget());
        assertEquals(200, slideIn.getDuration());
        assertEquals(0f, at(slideIn, 0).getTranslationX(), 0.01f);
        assertEquals(AppUtils.dp2px(5), at(slideIn, 1).getTranslationX(), 0.01f);

        // Alpha is set to 1 first, so the next assertion proves that fadeIn resets it to 0 when it
        // is created.
        view.setAlpha(1);
        ObjectAnimator fadeIn = LiveGiftAnimator.fadeIn(view);
        assertEquals(0f, view.getAlpha(), 0);
        assertEquals(200, fadeIn.getDuration());
        assertEquals(1f, at(fadeIn, 1).getAlpha(), 0.001f);

        ObjectAnimator pulse = LiveGiftAnimator.pulse(view);
        assertEquals(300, pulse.getDuration());
        // At the half-way point the pulse reaches its 1.5 peak on both axes, and at the end it is
        // back to 1.
        assertEquals(1.5f, at(pulse, 0.5f).getScaleX(), 0.001f);
        assertEquals(1.5f, view.getScaleY(), 0.001f);
        assertEquals(1f, at(pulse, 1).getScaleX(), 0.001f);

        ObjectAnimator slideFadeIn = LiveGiftAnimator.slideFadeIn(view);
        assertEquals(460, slideFadeIn.getDuration());
        // At 0.3 of its 460 ms the view is still fully opaque. By the end it has moved 156 dp and
        // faded to alpha 0, so the fade happens in the later part of the run.
        assertEquals(1f, at(slideFadeIn, 0.3f).getAlpha(), 0.001f);
        assertEquals(AppUtils.dp2px(156), at(slideFadeIn, 1).getTranslationX(), 0.01f);
        assertEquals(0f, view.getAlpha(), 0.001f);
    }
}
