package app.rtc;

import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's event handler: turns the engine's events and the worker's statuses into statuses
 * for the status listener and the listeners added by class, on the main thread. Statuses: 1 joining,
 * 2 joined (code: uid, message: channel), 3 left (with the channel's stats), 15 an engine error
 * (message: the code), 28 local audio muted (message "1") or not ("0"), 31 three joins made, 56 the
 * audio mixing's state (code: state, message: reason), -1 the engine could not be made.
 */
public class EventDispatcher extends IRtcEngineEventHandler {
    /**
     * Engine callbacks may come on any thread; posting through this handler means listeners always
     * run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by class, so adding again for the same class replaces the earlier listener. Insertion
     * order is kept, and that is the order in which listeners are told.
     */
    private final Map<Class<?>, AgoraStatusListener> listeners = new LinkedHashMap<>();
    private AgoraStatusListener statusListener;

    public EventDispatcher(AgoraStatusListener listener, RtcEngineThread worker) {
        this.statusListener = listener;
    }

    public synchronized void addEventListener(Class<?> clazz, AgoraStatusListener listener) {
        listeners.put(clazz, listener);
    }

    public synchronized void removeEventListener(Class<?> clazz) {
        listeners.remove(clazz);
    }

    public synchronized void setStatusListener(AgoraStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public synchronized void release() {
        listeners.clear();
        statusListener = null;
    }

    public void notifyStatus(int status, int code, String msg) {
        notifyStatus(status, code, msg, null);
    }

    private synchronized void notifyStatus(final int status, final int code, final String msg, final app.rtc.RtcStats stats) {
        // The targets are copied under the lock before posting, so listeners added or removed
        // afterwards don't change who receives this status. The status listener always comes
        // first.
        final List<AgoraStatusListener> targets = new ArrayList<>(listeners.values());
        if (statusListener != null) {
            targets.add(0, statusListener);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AgoraStatusListener target : targets) {
                    if (stats == null) {
                        target.agoraStatus(status, code, msg);
                    } else {
                        target.agoraStatus(status, code, msg, stats);
                    }
                }
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        notifyStatus(2, uid, channel);
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        // The two counts are copied out of the engine's stats before posting, so the posted
        // runnable holds only them.
        notifyStatus(3, 0, "", new app.rtc.RtcStats(stats));
    }

    @Override
    public void onAudioMixingStateChanged(int state, int reason) {
        // The reason is handed on as its decimal text, and the state goes in the code.
        notifyStatus(56, state, String.valueOf(reason));
    }
}
