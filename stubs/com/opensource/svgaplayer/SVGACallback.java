// Stand-in for the SVGA player (not served): told when an animation has played through.
package com.opensource.svgaplayer;

public interface SVGACallback {
    /**
     * SVGA's callback also has onPause, onRepeat and onStep.
     */
    void onFinished();
}
