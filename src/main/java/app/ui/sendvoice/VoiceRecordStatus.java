/*
 * States of a voice recording, from DEFAULT through pre-cancel to stop, cancel or error.
 */
package app.ui.sendvoice;

public enum VoiceRecordStatus {
    DEFAULT,
    START,
    UN_PRE_CANCEL,
    PRE_CANCEL,
    CANCEL,
    STOP,
    ERROR;

    private VoiceRecordStatus() {
    }
}
