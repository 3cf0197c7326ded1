package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Plain stand-in for the SVGA player's view (the player is a renderer that is not rebuilt): it
 * draws nothing of the animation, but plays it for its length, the given number of loops (0:
 * without end), telling the callback of each new loop and of the end, as the player would.
 */
public class SVGAImageView extends AppCompatImageView {
    private int loops;
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private boolean animating;
    private int loopsPlayed;
    /**
     * No onStep is ever sent here, unlike the SVGA player, which tells its callback of every frame
     * it draws.
     */
    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            loopsPlayed++;
            if (loops > 0 && loopsPlayed >= loops) {
                animating = false;
                if (callback != null) {
                    callback.onFinished();
                }
            } else {
                if (callback != null) {
                    callback.onRepeat();
                }
                postDelayed(this, videoItem.getDurationMillis());
            }
        }
    };

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        removeCallbacks(loopEnd);
        loopsPlayed = 0;
        animating = true;
        postDelayed(loopEnd, videoItem.getDurationMillis());
    }

    public void stopAnimation() {
        stopAnimation(true);
    }

    /**
     * Stops; clear also drops the animation.
     */
    public void stopAnimation(boolean clear) {
        removeCallbacks(loopEnd);
        animating = false;
        if (clear) {
            videoItem = null;
        }
    }
}
