package com.lormedex.feizao.animation.interpolator;

import android.view.animation.PathInterpolator;

/** The CSS cubic-bezier(x1, y1, x2, y2) easing, as Android's PathInterpolator computes it. */
public class CubicBezierInterpolator extends PathInterpolator {

    public CubicBezierInterpolator(double x1, double y1, double x2, double y2) {
        // PathInterpolator takes floats, so the doubles lose precision here.
        super((float) x1, (float) y1, (float) x2, (float) y2);
    }
}
