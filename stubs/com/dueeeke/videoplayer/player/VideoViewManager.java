package com.dueeeke.videoplayer.player;

/**
 * Plain stand-in for DKPlayer's player settings: whether video plays on a mobile network.
 */
public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private boolean playOnMobileNetwork;

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public void setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
        this.playOnMobileNetwork = playOnMobileNetwork;
    }

    public boolean playOnMobileNetwork() {
        return playOnMobileNetwork;
    }
}
