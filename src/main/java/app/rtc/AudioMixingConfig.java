/*
 * Carries one audio mixing request from callers to the worker thread's startAudioMixing.
 */
package app.rtc;

public class AudioMixingConfig {

    public String filePath;
    public boolean replaceAudio = false;
    public boolean publishing = false;
    public int cycleCount = 1;

    /**
     * Sets only path and cycle count; replaceAudio and publishing stay false unless assigned
     * afterwards.
     */
    public AudioMixingConfig(String filePath, int cycleCount) {
        this.filePath = filePath;
        this.cycleCount = cycleCount;
    }


    public boolean isPublishing() {
        return publishing;
    }

    public boolean isReplaceAudio() {
        return replaceAudio;
    }

    public int getCycleCount() {
        return cycleCount;
    }

    public String getFilePath() {
        return filePath;
    }
}
