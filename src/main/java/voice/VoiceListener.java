package voice;

/**
 * Decides whether a hold-to-talk button may record, and hears how its recording goes.
 */
public interface VoiceListener {
    /**
     * Asked first: true when the permission is missing and has been asked for, so this press
     * records nothing.
     */
    boolean needRequestPermission();

    /**
     * Asked next: false when something else holds the audio.
     */
    boolean canRecord();

    void onRecordPrepare();

    void onRecordStart();

    void onRecordPause();

    void onRecordResume();

    void onRecordCancel();

    /**
     * A press too short to keep gives this instead of onRecordFinish.
     */
    void onRecordTooShort();

    void onRecordFinish(String filePath, long time);

    void onRecordError(String msg);

    void onToast(String s);
}
