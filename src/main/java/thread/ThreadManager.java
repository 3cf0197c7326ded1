package thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The app's queue of screen work: its tasks run one after another on the main thread, after the
 * work at hand.
 */
public class ThreadManager {
    private static ThreadManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each task is posted to the main looper. It runs after what the main thread is doing, in
     * posting order, even when execute is called from the main thread.
     */
    private final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }
}
