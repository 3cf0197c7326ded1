package com.app.player;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * The app's video controls over the picture; the loading mark may be left out.
 */
public class StandardVideoController extends BaseVideoController {
    /**
     * Defaults to true, and only setShowLoading changes it.
     */
    private boolean showLoading = true;

    public StandardVideoController(Context context) {
        super(context);
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }
}
