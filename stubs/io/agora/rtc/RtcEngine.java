/*
 * Unlike the real engine, this stub ignores the token, optionalInfo, the loopback and replace
 * flags, the audio profile and the parameters. Calls that start periodic reports in the SDK, such
 * as the last-mile test and volume indication, return 0 and raise no callbacks.
 */
package io.agora.rtc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;

import java.util.HashSet;
import java.util.Set;

/**
 * Plain stand-in for the Agora RTC engine (the SDK is native code that cannot load on a JVM). It
 * sends and receives no audio: it keeps the state that the calls set (the channel, its profile,
 * the client role, the mute flags, the speakerphone, the relay, the mixing file, its position and volume) and answers
 * through the event handler, on a thread of its own, as the engine would: a join succeeds, a leave
 * reports the time spent in the channel, and the audio mixing reports its state as it starts,
 * pauses, resumes, stops and reaches the end of the file, whose length it reads from the file.
 */
public class RtcEngine {
    public static final int MIXING_PLAYING = 710;
    public static final int MIXING_PAUSED = 711;
    public static final int MIXING_STOPPED = 713;
    public static final int MIXING_FAILED = 714;
    public static final int REASON_CAN_NOT_OPEN = 701;
    public static final int REASON_ALL_LOOPS_COMPLETED = 723;
    public static final int REASON_STOPPED_BY_USER = 724;

    private static RtcEngine engine;

    private final IRtcEngineEventHandler handler;
    private final HandlerThread thread = new HandlerThread("rtc-engine");
    private final Handler events;

    public String channel;
    public int uid;
    private long joinedAt;
    public boolean localAudioMuted;
    public boolean allRemoteAudioMuted;
    public final Set<Integer> mutedRemoteUids = new HashSet<>();
    public boolean speakerphone;
    public int channelProfile;
    public int clientRole;
    public ChannelMediaRelayConfiguration relay;
    public String logFile;

    public String mixingFile;
    public int mixingVolume = 100;
    public int mixingState = MIXING_STOPPED;
    private int mixingDuration;
    private int mixingCycles;
    private int mixingPosition;
    private long mixingStartedAt;
    private final Runnable mixingEnd = new Runnable() {
        @Override
        public void run() {
            onMixingEnd();
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
        thread.start();
        events = new Handler(thread.getLooper());
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (TextUtils.isEmpty(appId)) {
            throw new Exception("invalid app id");
        }
        if (engine == null) {
            engine = new RtcEngine(handler);
        }
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.events.removeCallbacksAndMessages(null);
            engine.thread.quitSafely();
            engine = null;
        }
    }

    public synchronized int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        if (TextUtils.isEmpty(channelName)) {
            return -2;
        }
        channel = channelName;
        this.uid = uid;
        joinedAt = SystemClock.elapsedRealtime();
        // The real SDK assigns a uid when 0 is passed and reports that uid in
        // onJoinChannelSuccess, but this stub reports the passed uid unchanged, 0 included.
        final int joinedUid = uid;
        events.post(new Runnable() {
            @Override
            public void run() {
                // The real engine reports the milliseconds from joinChannel to this callback, but
                // this stub always reports 0.
                handler.onJoinChannelSuccess(channelName, joinedUid, 0);
            }
        });
        return 0;
    }

    public synchronized int switchChannel(String token, String channelName) {
        if (channel == null) {
            return -5;
        }
        leaveChannel();
        return joinChannel(token, channelName, null, uid);
    }

    public synchronized int leaveChannel() {
        if (channel != null) {
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            // The real engine counts the users met in the channel, but this stub always reports 1.
            stats.users = 1;
            channel = null;
            events.post(new Runnable() {
                @Override
                public void run() {
                    handler.onLeaveChannel(stats);
                }
            });
        }
        return 0;
    }

    public int enableLastmileTest() {
        return 0;
    }

    public int disableLastmileTest() {
        return 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    public synchronized int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            mutedRemoteUids.add(uid);
        } else {
            mutedRemoteUids.remove(uid);
        }
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public synchronized int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public synchronized int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public synchronized int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public synchronized int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        relay = configuration;
        return 0;
    }

    public synchronized int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        if (relay == null) {
            return -5;
        }
        relay = configuration;
        return 0;
    }

    public synchronized int stopChannelMediaRelay() {
        relay = null;
        return 0;
    }

    /**
     * Plays the file into the channel cycle times (-1: without end); the file's length is read
     * from the file, and one that cannot be read fails.
     */
    public synchronized int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        events.removeCallbacks(mixingEnd);
        mixingFile = filePath;
        mixingCycles = cycle;
        mixingPosition = 0;
        mixingDuration = readDuration(filePath);
        if (mixingDuration <= 0) {
            setMixingState(MIXING_FAILED, REASON_CAN_NOT_OPEN);
        } else {
            play();
        }
        return 0;
    }

    public synchronized int getAudioMixingDuration() {
        return mixingDuration;
    }

    public synchronized int getAudioMixingCurrentPosition() {
        if (mixingState == MIXING_PLAYING) {
            return Math.min(mixingDuration, mixingPosition + (int) (SystemClock.elapsedRealtime() - mixingStartedAt));
        }
        return mixingPosition;
    }

    public synchronized int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return -2;
        }
        mixingVolume = volume;
        return 0;
    }

    public synchronized int pauseAudioMixing() {
        if (mixingState != MIXING_PLAYING) {
            return -3;
        }
        mixingPosition = getAudioMixingCurrentPosition();
        events.removeCallbacks(mixingEnd);
        setMixingState(MIXING_PAUSED, 0);
        return 0;
    }

    public synchronized int resumeAudioMixing() {
        if (mixingState != MIXING_PAUSED) {
            return -3;
        }
        play();
        return 0;
    }

    public synchronized int stopAudioMixing() {
        if (mixingState == MIXING_STOPPED) {
            return 0;
        }
        events.removeCallbacks(mixingEnd);
        mixingPosition = 0;
        setMixingState(MIXING_STOPPED, REASON_STOPPED_BY_USER);
        return 0;
    }

    public synchronized int setAudioMixingPosition(int position) {
        if (mixingState != MIXING_PLAYING && mixingState != MIXING_PAUSED) {
            return -3;
        }
        mixingPosition = Math.max(0, Math.min(position, mixingDuration));
        if (mixingState == MIXING_PLAYING) {
            play();
        }
        return 0;
    }

    private void play() {
        mixingStartedAt = SystemClock.elapsedRealtime();
        events.removeCallbacks(mixingEnd);
        events.postDelayed(mixingEnd, mixingDuration - mixingPosition);
        setMixingState(MIXING_PLAYING, 0);
    }

    private synchronized void onMixingEnd() {
        mixingPosition = 0;
        if (mixingCycles > 1 || mixingCycles < 0) {
            mixingCycles = mixingCycles > 0 ? mixingCycles - 1 : mixingCycles;
            play();
        } else {
            setMixingState(MIXING_STOPPED, REASON_ALL_LOOPS_COMPLETED);
        }
    }

    private void setMixingState(final int state, final int reason) {
        mixingState = state;
        events.post(new Runnable() {
            @Override
            public void run() {
                handler.onAudioMixingStateChanged(state, reason);
            }
        });
    }

    private static int readDuration(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
