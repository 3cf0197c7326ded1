package app.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * What the engine counted for the channel that was left: the seconds spent in it and the users
 * met there.
 */
public class RtcStats {
    public final int totalDuration;
    public final int users;

    /**
     * Both counts are taken here, so later changes to the engine's object don't reach this one.
     */
    public RtcStats(IRtcEngineEventHandler.RtcStats stats) {
        this.totalDuration = stats.totalDuration;
        this.users = stats.users;
    }
}
