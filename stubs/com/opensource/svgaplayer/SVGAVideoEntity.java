package com.opensource.svgaplayer;

/**
 * Plain stand-in for the SVGA player's parsed animation: only its frame rate and frame count are
 * kept, which give its length.
 */
public class SVGAVideoEntity {
    public final int fps;
    public final int frames;

    public SVGAVideoEntity(int fps, int frames) {
        this.fps = fps;
        this.frames = frames;
    }

    public long getDurationMillis() {
        return frames * 1000L / fps;
    }
}
