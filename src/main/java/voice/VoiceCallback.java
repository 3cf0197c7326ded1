package voice;

import app.ui.sendvoice.VoiceErrorCode;

/**
 * Told how a hold-to-talk recording of its source went.
 */
public interface VoiceCallback {
    void onRecordStart();

    void onRecordCancel(String filePath);

    void onRecordError(String message, VoiceErrorCode voiceErrorCode);

    /**
     * A recording ends in either onRecordCancel or this, as VoiceManager picks by whether it was
     * cancelled.
     */
    void onRecordFinished(String filePath, long duration);
}
