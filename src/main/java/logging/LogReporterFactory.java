package logging;

import android.content.Context;

import app.report.DataReporterImpl;

/**
 * Makes the log reporter of an app id: the data reporter, which sends logs too.
 */
public class LogReporterFactory {

    public static LogReporter create(Context context, String appId) {
        // Each call asks getInstance for the data reporter of this app id.
        return DataReporterImpl.getInstance(context, appId);
    }
}
