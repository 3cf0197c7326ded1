package voice;

/**
 * Told of a voice recording of a recording view: cleared, cancelled, finished, its file changed
 * or too short; asked whether it may start.
 */
public interface VoiceRecordListener {
    void onRecordCleared();

    void onRecordCanceled();

    void onRecordFinished(String filePath, long duration);

    void onRecordFileChanged(String filePath);

    void onRecordTooShort(int minSec);

    boolean canRecord();
}
