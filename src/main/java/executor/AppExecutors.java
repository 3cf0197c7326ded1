package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread, now or after a delay, or off it.
 */
public class AppExecutors {
    private static AppExecutors instance;
    private final MainThreadExecutor mainThread = new MainThreadExecutor();
    /**
     * There is one thread, so tasks run in the order given and never at the same time.
     */
    private final Executor background = Executors.newSingleThreadExecutor();

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public MainThreadExecutor mainThread() {
        return mainThread;
    }

    /**
     * Runs work off the main thread, one task after another.
     */
    public Executor background() {
        return background;
    }

    public static class MainThreadExecutor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void execute(Runnable command) {
            // Posted even when already on the main thread, so the command runs later, never
            // inline.
            handler.post(command);
        }

        public void executeDelayed(Runnable command, long delayMillis) {
            // The delay is in milliseconds, counted from this call.
            handler.postDelayed(command, delayMillis);
        }
    }
}
