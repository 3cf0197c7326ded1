package com.app.player.ikj;

import android.content.Context;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The app's video view; it may keep what it plays in a cache.
 */
public class IjkVideoView extends VideoView {
    /**
     * Defaults to false, and only setCanCache changes it.
     */
    private boolean canCache;

    public IjkVideoView(Context context) {
        super(context);
    }

    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }
}
