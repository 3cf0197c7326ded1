package com.opensource.svgaplayer;

/**
 * Plain stand-in for the SVGA player's animation callback (the player is a renderer): told when
 * the animation is paused, finishes, starts a new loop (nothing by default), and of each frame
 * (nothing by default).
 */
public interface SVGACallback {
    void onPause();

    void onFinished();

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
