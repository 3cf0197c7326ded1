package io.agora.rtc;

/**
 * Plain stand-in for the Agora RTC SDK's event handler (the SDK is native code that cannot load on
 * a JVM): the engine tells it of the channel and of the audio mixing.
 */
public abstract class IRtcEngineEventHandler {

    /**
     * What the engine counted for a channel: seconds in it and the users met there.
     */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onAudioMixingStateChanged(int state, int reason) {
    }
}
