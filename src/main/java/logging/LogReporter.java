package logging;

import org.json.JSONException;

/**
 * Sends a free-text log, telling whether it was taken.
 */
public interface LogReporter {
    /**
     * Callers have to handle the JSONException this may throw.
     */
    boolean reportLog(String log) throws JSONException;
}
