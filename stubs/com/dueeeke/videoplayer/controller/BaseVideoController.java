package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plain stand-in for DKPlayer's controller base: the layer over the picture; with gestures off it
 * takes no touch.
 */
public class BaseVideoController extends FrameLayout {
    private boolean gestureEnabled = true;

    public BaseVideoController(Context context) {
        super(context);
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public boolean isGestureEnabled() {
        return gestureEnabled;
    }
}
