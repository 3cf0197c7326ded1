package com.opensource.svgaplayer;

/**
 * Plain stand-in for the SVGA player's animation callback (the player is a renderer): told when
 * the animation is paused, finishes, starts a new loop, and of each frame.
 */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
