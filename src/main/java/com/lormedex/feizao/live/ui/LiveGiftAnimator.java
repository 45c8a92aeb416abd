/*
 * Builds unstarted ObjectAnimators for gift effect views and picks background and badge drawables
 * from a GiftEffectViewData's giftNum. Each animation method prepares the view first, making it
 * visible or transparent, and returns the animator so the caller decides when to start or chain
 * it. The drawable pickers test thresholds from largest down, so the first match wins.
 */
package com.lormedex.feizao.live.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lormedex.resource.R;

import com.lormedex.feizao.animation.interpolator.CubicBezierInterpolator;
import com.lormedex.feizao.model.GiftEffectViewData;

import tv.zenlemex.core.util.AppUtils;

public class LiveGiftAnimator {

    public static ObjectAnimator slideIn(View view) {
        view.setVisibility(View.VISIBLE);
        // Moves the view from its rest position to 5dp right over 200ms; dp2px keeps the distance
        // the same on any screen density.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, AppUtils.dp2px(5));
        animator.setInterpolator(new CubicBezierInterpolator(0.40, 0.00, 0.58, 1.00));
        animator.setDuration(200);
        return animator;
    }

    public static ObjectAnimator fadeIn(View view) {
        // Alpha is set to 0 before start() is called so the view does not flash at full opacity;
        // visibility is left as it was.
        view.setAlpha(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
        animator.setInterpolator(new CubicBezierInterpolator(0.40, 0.00, 0.58, 1.00));
        animator.setDuration(200);
        return animator;
    }

    public static ObjectAnimator pulse(View view) {
        view.setVisibility(View.VISIBLE);
        // Scales up to 1.5x and back to 1x within one 300ms run, so the view ends at its original
        // size.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.5f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.5f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    public static ObjectAnimator slideFadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, AppUtils.dp2px(156));
        // Four evenly spaced keyframes over 460ms fade in during the first third, hold, then fade
        // out in the last third while the view slides 156dp right.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1, 1, 0);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, translationX, alpha);
        animator.setDuration(460);
        animator.setInterpolator(new CubicBezierInterpolator(0f, 0f, 0.58, 1f));
        return animator;
    }

    public static int getBackgroundRes(GiftEffectViewData item) {
        // Activity entries get their own background whatever giftNum is.
        if(item.isActivityFlag){
            return R.drawable.bg_live_dm_hd;
        }
        int giftNum = item.giftNum;
        // For example, giftNum 200 fails the 1314 and 520 tests and returns the 188 background;
        // anything below 10, including 0 or negative, gets the plain background.
        if (giftNum >= 1314) {
            return R.drawable.bg_live_dm_1314;
        }
       else if (giftNum >= 520) {
            return R.drawable.bg_live_dm_520;
        }
        else if (giftNum >= 188) {
            return R.drawable.bg_live_dm_188;
        }
        else if (giftNum >= 66) {
            return R.drawable.bg_live_dm_66;
        }
        else if (giftNum >= 30) {
            return R.drawable.bg_live_dm_30;
        }
        else if (giftNum >= 10) {
            return R.drawable.bg_live_dm_10;
        }
        else {
            return R.drawable.bg_live_dm;
        }
    }

    // 连击礼物图标，数量不足时返回 -1
    public static int getIconRes(GiftEffectViewData item) {
        // Ignores isActivityFlag, and tiers 10 and 30 have no icon, so giftNum 30 yields -1, which
        // callers must check before using it as a resource id.
        int giftNum = item.giftNum;
        if (giftNum >= 1314) {
            return R.drawable.icon_live_dm_1314;
        }
        if (giftNum >= 520) {
            return R.drawable.icon_live_dm_520;
        }
        if (giftNum >= 188) {
            return R.drawable.icon_live_dm_188;
        }
        if (giftNum >= 66) {
            return R.drawable.icon_live_dm_66;
        }
        return -1;
    }
}
