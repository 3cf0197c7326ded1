/*
 * Owns the RTC engine on a dedicated looper thread and funnels engine operations through it.
 * Public methods first call dispatchIfNeeded: from another thread they post a message to
 * EngineHandler and return, and the handler later calls the same method on this thread, where the
 * check passes and the engine is used. run prepares the looper, creates handler and engine, sets
 * ready and loops until exit quits it, so callers must start the thread and call waitForReady
 * first. Results and failures go out as numeric statuses through the EventDispatcher.
 */
package app.rtc;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.app.util.FileUtil;
import com.app.util.MLog;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

public class RtcEngineThread extends Thread {
    public static String LOG_TAG = RtcEngineThread.class.getName();

    public final Context context;

    public EngineHandler handler;

    public RtcEngine rtcEngine;

    public String appId = null;
    public EventDispatcher eventDispatcher = null;
    /**
     * Written by the worker in run and polled from other threads by waitForReady, hence volatile.
     */
    public volatile boolean ready;

    /**
     * The last channel joined or switched to successfully; cleared by leaveChannel.
     */
    public ChannelConfig currentChannel = null;

    /**
     * Set only on a successful join or switch, cleared only on a successful leave and on exit.
     */
    public boolean joined = false;
    public int retryCount = 0;
    public int clientRole = 0;
    public int channelProfile = 1;
    public boolean alive = true;

    public RtcEngineThread(Context context, String appId, int clientRole, AgoraStatusListener listener) {
        this(context, appId, clientRole, 1, listener);
    }


    public RtcEngineThread(Context context, String appId, int clientRole, int channelProfile, AgoraStatusListener listener) {
        this.context = context;
        this.appId = appId;
        this.clientRole = clientRole;
        this.channelProfile = channelProfile;
        this.alive = true;
        // The dispatcher is given this worker as well as the listener, and is passed to
        // RtcEngine.create as its event handler.
        this.eventDispatcher = new EventDispatcher(listener, this);
    }

    /**
     * Both listener methods become no-ops after exit, which nulls the dispatcher.
     */
    public void addEventListener(Class<?> clazz, AgoraStatusListener l) {
        if (eventDispatcher == null) return;
        eventDispatcher.addEventListener(clazz, l);
    }

    public void removeEventListener(Class<?> listener) {
        if (eventDispatcher == null) return;
        eventDispatcher.removeEventListener(listener);
    }

    /**
     * Must be called before exit, since exit sets the dispatcher to null.
     */
    public void setStatusListener(AgoraStatusListener statusListener) {
        eventDispatcher.setStatusListener(statusListener);
    }

    /**
     * Called from run after Looper.prepare, so the handler binds to this thread's looper.
     */
    public EngineHandler createHandler() {
        return new EngineHandler(this);
    }

    public synchronized void joinChannel(ChannelConfig channel) {
        if (!dispatchIfNeeded(8208, -1, channel)) return;

        // A second request for the same channel name while joined returns early; the stored
        // config's channelName must not be null.
        if (currentChannel != null && currentChannel.channelName.equals(channel.channelName) && joined) {
            // already joined this channel
            return;
        }

        // Runs inline, since this is already the worker thread.
        stopLastmileTest();
        eventDispatcher.notifyStatus(1, channel.uid, "");
        initEngine();
        if (rtcEngine != null) {
            // The hook runs before the engine join and gets the config's optionalInfo, while the
            // engine is given a fixed literal as its optional info.
            onChannelJoined(channel.optionalInfo, channel.autoSubscribe);
            int ret = rtcEngine.joinChannel(channel.token,
                    channel.channelName,
                    "OpenVCall", channel.uid);
            // State is recorded and retryJoin counts the join only on success; a negative code is
            // reported by checkResult.
            if (ret == 0) {
                currentChannel = channel;
                joined = true;
                retryJoin();
            }
            checkResult(ret);
            MLog.i(LOG_TAG, "joinChannel " + channel.channelName + " " + channel.uid);
        } else {
            MLog.e(LOG_TAG, "joinChannel :rtc init error ,null");
        }
    }

    public void onChannelJoined(String optionalInfo, boolean autoSubscribe) {
    }

    public synchronized void leaveChannel() {
        // Reset before the thread check, so it happens on the caller's thread and again when the
        // message runs.
        retryCount = 0;
        if (!dispatchIfNeeded(8209, -1, null)) return;

        stopLastmileTest();

        if (rtcEngine != null) {
            int ret = rtcEngine.leaveChannel();
            if (ret == 0) {
                joined = false;
            }

            checkResult(ret);
        }
        // currentChannel is cleared even when the engine leave fails, while joined stays true in
        // that case.
        currentChannel = null;
        MLog.d(LOG_TAG, "leaveChannel ");
    }

    public void exit() {
        if (!dispatchIfNeeded(4112, -1, null)) return;

        ready = false;
        MLog.d(LOG_TAG, "exit() > start");

        // Destroys the engine, then releases the handler so messages still in the queue are
        // ignored.
        RtcEngine.destroy();
        handler.release();
        eventDispatcher.release();

        // Quitting this thread's looper makes Looper.loop in run return, ending the thread; it
        // must run here, which the dispatch check ensures.
        Looper.myLooper().quit();

        handler = null;
        eventDispatcher = null;
        alive = false;
        joined = false;
        channelProfile = 0;

        MLog.d(LOG_TAG, "exit() > end");
    }

    public final synchronized void startLastmileTest() {
        if (!dispatchIfNeeded(4113, -1, null)) return;

        // The lastmile test may create the engine; stopLastmileTest never does.
        initEngine();
        if (rtcEngine != null)
            rtcEngine.enableLastmileTest();
    }

    public final synchronized void stopLastmileTest() {
        if (!dispatchIfNeeded(4114, -1, null)) return;

        if (rtcEngine != null)
            rtcEngine.disableLastmileTest();
    }

    public synchronized void setSpeakerphoneEnabled(boolean enabled) {
        // Boxed so it can travel in Message.obj; EngineHandler unboxes it.
        if (!dispatchIfNeeded(8212, -1, new Boolean(enabled))) return;

        initEngine();

        if (rtcEngine != null) {
            int ret = rtcEngine.setEnableSpeakerphone(enabled);
            // The new state is stored on the current channel only if the engine accepted it.
            if (ret == 0) {
                if (currentChannel != null)
                    currentChannel.speakerphoneEnabled = enabled;
            }

            checkResult(ret);
        }
    }

    /**
     * Unlike joinChannel, this is not synchronized, skips the same-channel check and the lastmile
     * stop, and does not call retryJoin.
     */
    public void switchChannel(ChannelConfig channel) {
        if (!dispatchIfNeeded(8213, -1, channel)) return;

        eventDispatcher.notifyStatus(1, channel.uid, "");
        initEngine();
        if (rtcEngine != null) {
            int ret = rtcEngine.switchChannel(channel.token,
                    channel.channelName);
            if (ret == 0) {
                currentChannel = channel;
                joined = true;
            }
            checkResult(ret);
            MLog.i(LOG_TAG, "switchChannel " + channel.channelName + " " + channel.uid);
        } else {
            MLog.e(LOG_TAG, "switchChannel :rtc init error ,null");
        }
    }

    public synchronized void muteLocalAudio(boolean muted) {
        if (!dispatchIfNeeded(8226, -1, new Boolean(muted))) return;

        initEngine();

        if (rtcEngine != null) {
            int ret = rtcEngine.muteLocalAudioStream(muted);
            // On success the state is stored and status 28 is sent with "1" for muted or "0" for
            // unmuted; failures go to checkResult instead.
            if (ret == 0) {
                if (currentChannel != null)
                    currentChannel.localAudioMuted = muted;

                if (eventDispatcher != null)
                    eventDispatcher.notifyStatus(28, -1, muted ? "1" : "0");
            } else
                checkResult(ret);
        }
    }

    public synchronized void muteAllRemoteAudio(boolean muted) {
        if (!dispatchIfNeeded(8229, -1, new Boolean(muted))) return;

        initEngine();

        if (rtcEngine != null) {
            MLog.i("接收远端所有音频流: " + muted);
            int ret = rtcEngine.muteAllRemoteAudioStreams(muted);
            checkResult(ret);
        }
    }

    public boolean isLocalAudioMuted() {
        // Reflects the last accepted muteLocalAudio on the current config, and is false when no
        // channel is set.
        return currentChannel != null && currentChannel.localAudioMuted;
    }

    public synchronized void muteRemoteAudio(int uid, boolean muted) {
        if (!dispatchIfNeeded(8227, uid, new Boolean(muted))) return;

        initEngine();

        if (rtcEngine != null) {
            MLog.i("本地静音:" + muted);
            int ret = rtcEngine.muteRemoteAudioStream(uid, muted);
            checkResult(ret);
        }
    }

    /**
     * Empty hooks for subclasses; the handler routes codes 8228 and 4115 to the first two.
     */
    public void onRemoteAudioMuted(int uid, boolean muted) {
    }

    public synchronized void onVolumeIndication(int volume) {
    }

    public void onAudioVolume(int volume) {
    }

    public synchronized void onAudioStatusChanged(boolean muted) {
    }

    public final void checkResult(int ret) {
        // Only negative engine return codes are reported, as status 15 with the code as text; this
        // relies on eventDispatcher, which exit sets to null.
        if (ret < 0) {
            eventDispatcher.notifyStatus(15, -1, String.valueOf(ret));
        }
    }

    public int getClientRole() {
        return clientRole;
    }

    /**
     * Applied once, right after the engine is created in initEngine, using the profile and role
     * given to the constructor.
     */
    public void configureEngine() {
        rtcEngine.setAudioProfile(4, 0);
        rtcEngine.setChannelProfile(channelProfile);
        rtcEngine.setClientRole(clientRole);
    }

    public boolean dispatchIfNeeded(int what, int arg, Object param) {
        // Example: a UI thread calling muteLocalAudio(true) posts code 8226 with obj TRUE and
        // returns; EngineHandler later calls muteLocalAudio(true) here, where this returns true.
        // Posting needs the handler that run creates.
        if (Thread.currentThread() != this) {
            MLog.w(LOG_TAG, "worker thread asynchronously ");
            handler.sendMessage(createMessage(what, arg, param));
            return false;
        }

        return true;
    }

    public final Message createMessage(int what, int arg, Object param) {
        Message msg = handler.obtainMessage();
        msg.obj = param;
        msg.arg1 = arg;
        msg.what = what;
        return msg;
    }

    // Blocks the caller until the worker looper has been started.
    public final void waitForReady() {
        // Polls every 20 ms; interruptions are logged and the wait continues, and it never returns
        // if the thread was not started.
        while (!ready) {
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            MLog.d(LOG_TAG, "wait for " + RtcEngineThread.class.getSimpleName());
        }
    }

    @Override
    public void run() {
        MLog.i(LOG_TAG, "start to run");
        // Order matters: the looper must exist before the handler, the engine is created before
        // ready is set, and messages posted after ready wait in the queue until loop starts.
        Looper.prepare();
        handler = createHandler();
        initEngine();
        ready = true;
        // Blocks here until exit quits the looper.
        Looper.loop();
        MLog.i(LOG_TAG, "run end");
    }

    public boolean initEngine() {
        // Idempotent: once an engine exists this returns true at once; callers test rtcEngine
        // rather than the return value.
        if (rtcEngine == null) {
            String cachePath = FileUtil.getCachePath();
            String logPath = cachePath + "/agorasdk.log";
            try {
                MLog.i("agora appid", appId + " " + context + " " + eventDispatcher);
                // The previous SDK log file is deleted before each creation attempt.
                FileUtil.deleteFile(logPath);
                rtcEngine = RtcEngine.create(context, appId, eventDispatcher);
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e(e.getMessage());
                if (eventDispatcher != null)
                    eventDispatcher.notifyStatus(-1, -1, e.getMessage());
                // rtcEngine stays null on failure, so the next call that needs the engine tries
                // again; status -1 carries the exception message.
                return false;
            }
            configureEngine();
            // Volume reports every 1000 ms; these settings are applied only on the creation path.
            rtcEngine.enableAudioVolumeIndication(1000, 3, true);
            rtcEngine.setLogFile(logPath);

            String parameters = "{" +
                    "\"rtc.connection_timeout_period\":20000" +
                    "}";
            rtcEngine.setParameters(parameters);
            rtcEngine.enableWebSdkInteroperability(true);
        }
        return true;
    }

    public boolean isJoined() {
        return this.joined;
    }

    // Counts successful joins and reports once three have been made.
    public final void retryJoin() {
        // Trace: joins one to three raise retryCount to 3; the fourth successful join resets it to
        // 0 and sends status 31, unless leaveChannel reset the count in between.
        if (retryCount < 3) {
            retryCount++;
        } else {
            this.retryCount = 0;
            eventDispatcher.notifyStatus(31, -1, "try 3 times");
        }
    }

    public void startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        // The relay and mixing methods below share one pattern: dispatch, ensure the engine, call
        // it, report a negative result.
        if (!dispatchIfNeeded(4116, -1, configuration)) return;

        initEngine();
        if (rtcEngine != null) {
            int ret = rtcEngine.startChannelMediaRelay(configuration);

            checkResult(ret);
        }
    }

    public void updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        if (!dispatchIfNeeded(4118, -1, configuration)) return;

        initEngine();
        if (rtcEngine != null) {
            int ret = rtcEngine.updateChannelMediaRelay(configuration);

            checkResult(ret);
        }
    }

    public void stopChannelMediaRelay() {
        if (!dispatchIfNeeded(4117, -1, null)) return;

        initEngine();
        if (rtcEngine != null) {
            int ret = rtcEngine.stopChannelMediaRelay();

            checkResult(ret);
        }
    }

    public void startAudioMixing(AudioMixingConfig config) {
        if (!dispatchIfNeeded(4128, -1, config)) return;

        initEngine();
        if (rtcEngine != null) {
            // Path, replaceAudio, publishing and cycle count are passed positionally in this
            // order.
            int ret = rtcEngine.startAudioMixing(
                    config.getFilePath()
                    , config.isReplaceAudio()
                    , config.isPublishing()
                    , config.getCycleCount());

            checkResult(ret);
        }
    }

    public int getAudioMixingDuration() {
        // Read directly on the calling thread without dispatch; returns 0 when no engine exists.
        if (rtcEngine != null) {
            return rtcEngine.getAudioMixingDuration();
        }
        return 0;
    }

    public int getAudioMixingCurrentPosition() {
        if (rtcEngine != null) {
            return rtcEngine.getAudioMixingCurrentPosition();
        }
        return 0;
    }

    public void adjustAudioMixingVolume(int volume) {
        // The int is autoboxed into Message.obj; EngineHandler casts it back.
        if (!dispatchIfNeeded(4130, -1, volume)) return;

        initEngine();
        if (rtcEngine != null) {
            int ret = rtcEngine.adjustAudioMixingVolume(volume);

            checkResult(ret);
        }
    }

    public int getAudioMixingState() {
        return -1;
    }

    public void pauseAudioMixing() {
        if (!dispatchIfNeeded(4120, -1, null)) return;

        initEngine();
        if (rtcEngine != null) {
            int ret = rtcEngine.pauseAudioMixing();

            checkResult(ret);
        }
    }

    public void resumeAudioMixing() {
        if (!dispatchIfNeeded(4121, -1, null)) return;

        initEngine();
        if (rtcEngine != null) {
            int ret = rtcEngine.resumeAudioMixing();

            checkResult(ret);
        }
    }

    public void stopAudioMixing() {
        if (!dispatchIfNeeded(4119, -1, null)) return;

        initEngine();
        if (rtcEngine != null) {
            int ret = rtcEngine.stopAudioMixing();

            checkResult(ret);
        }
    }

    public void setAudioMixingPosition(int position){
        if (!dispatchIfNeeded(4129, -1, position)) return;

        initEngine();
        if (rtcEngine != null) {
            int ret = rtcEngine.setAudioMixingPosition(position);

            checkResult(ret);
        }
    }
}
