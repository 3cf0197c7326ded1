package videoengine;

import android.content.Context;

import com.app.model.RuntimeData;
import com.bravatro.assemble.R;

import app.rtc.RtcEngineThread;

/**
 * The app's RTC engine: one worker thread owning it, started on first use and again after it
 * exited. The voice rooms and the background music go through it.
 */
public class VideoEngineManager {
    private static VideoEngineManager instance;
    private RtcEngineThread worker;

    public static synchronized VideoEngineManager instance() {
        if (instance == null) {
            instance = new VideoEngineManager();
        }
        return instance;
    }

    /**
     * Synchronized so that one worker is made. A worker that has exited (alive false) is replaced,
     * and the new one is only returned after waitForReady.
     */
    public synchronized RtcEngineThread getWorker() {
        if (worker == null || !worker.alive) {
            Context context = RuntimeData.getInstance().getContext();
            worker = new RtcEngineThread(context, context.getString(R.string.agora_app_id), 1, null);
            worker.start();
            worker.waitForReady();
        }
        return worker;
    }

    /**
     * Whether the engine is in a channel; the engine is not started to tell.
     */
    public synchronized boolean isJoined() {
        return worker != null && worker.alive && worker.isJoined();
    }

    /**
     * The background music's volume, 0 to 100.
     */
    public void setVolume(int volume) {
        // Goes through getWorker, so this, seekTo and getPosition start the engine when it is not
        // running.
        getWorker().adjustAudioMixingVolume(volume);
    }

    public void seekTo(int position) {
        getWorker().setAudioMixingPosition(position);
    }

    public int getPosition() {
        return getWorker().getAudioMixingCurrentPosition();
    }
}
