package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Small working replacement for the daimajia slider's layout (the served build is on the old
 * support library): a frame that turns its pages on its own until the turning is stopped.
 */
public class SliderLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                bringChildToFront(getChildAt(0));
            }
            handler.postDelayed(this, 4000);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler.postDelayed(turn, 4000);
    }

    public void stopAutoCycle() {
        handler.removeCallbacks(turn);
    }
}
