/*
 * Kinds of recording failure, passed to VoiceManager together with a message.
 */
package app.ui.sendvoice;

public enum VoiceErrorCode {
    TOO_SHORT,
    TOO_LONG,
    OTHER;

    private VoiceErrorCode() {
    }
}
