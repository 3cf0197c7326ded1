package call;

import android.os.SystemClock;

import com.app.util.BaseUtil;

/**
 * The call in progress, from when it was answered.
 */
public class CallHolder {
    /** The call in progress, or null. */
    public static CallHolder activeCall;
    /**
     * Elapsed time since boot does not jump when the wall clock is changed.
     */
    private final long answeredAt = SystemClock.elapsedRealtime();

    /**
     * How long the call has lasted, as minutes and seconds.
     */
    public String getDurationText() {
        // Milliseconds are cut to whole seconds: 125300 ms gives 125.
        return BaseUtil.getDuration((SystemClock.elapsedRealtime() - answeredAt) / 1000);
    }
}
