/*
 * Non-instantiable holder of reportProgress, whose empty body ignores its arguments.
 */
package app.audio;

public final class ProgressHelper {
    private ProgressHelper(){

    }

    public static void reportProgress(AudioRecorder.RecordListener listener, long elapsed, int level){
    }
}
