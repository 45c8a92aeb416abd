package com.lormedex.feizao.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * The CSS cubic-bezier(x1, y1, x2, y2) easing: a curve from (0,0) to (1,1) with control points (x1,y1) and
 * (x2,y2). For an input time x it finds the curve parameter t with X(t) = x and returns Y(t).
 */
public class CubicBezierInterpolator implements Interpolator {
    private static final double EPSILON = 1e-6;
    private final double x1, y1, x2, y2;

    public CubicBezierInterpolator(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0) {
            return 0;
        }
        if (input >= 1) {
            return 1;
        }
        return (float) bezier(solveT(input), y1, y2);
    }

    /** One coordinate of the curve at t: 3(1-t)^2 t p1 + 3(1-t) t^2 p2 + t^3. */
    private static double bezier(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    private static double slope(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * p1 + 6 * u * t * (p2 - p1) + 3 * t * t * (1 - p2);
    }

    /** Newton's method from t = x, then bisection where the slope is too flat; X(t) rises on [0,1] as x1, x2 lie there. */
    private double solveT(double x) {
        double t = x;
        for (int i = 0; i < 8; i++) {
            double err = bezier(t, x1, x2) - x;
            if (Math.abs(err) < EPSILON) {
                return t;
            }
            double d = slope(t, x1, x2);
            if (Math.abs(d) < EPSILON) {
                break;
            }
            t -= err / d;
            if (t < 0 || t > 1) {
                break;
            }
        }
        double lo = 0, hi = 1;
        t = x;
        while (hi - lo > EPSILON) {
            double v = bezier(t, x1, x2);
            if (Math.abs(v - x) < EPSILON) {
                break;
            }
            if (v < x) {
                lo = t;
            } else {
                hi = t;
            }
            t = (lo + hi) / 2;
        }
        return t;
    }
}
