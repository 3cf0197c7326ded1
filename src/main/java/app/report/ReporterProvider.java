/*
 * Null-checked entry points: a null context yields null, otherwise the shared DataReporterImpl
 * singleton or a log reporter from LogReporterFactory; getNullString always returns null.
 */
package app.report;

import android.content.Context;

import logging.LogReporter;
import logging.LogReporterFactory;

public class ReporterProvider {

    public static DataReporter createReporter(Context context, String appId) {
        if (context == null) {
            return null;
        }
        return DataReporterImpl.getInstance(context, appId);
    }

    public static LogReporter createLogReporter(Context context, String appId) {
        if (context == null) {
            return null;
        }
        return LogReporterFactory.create(context, appId);
    }

    public static String getNullString() {
        return null;
    }
}
