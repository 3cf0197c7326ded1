/*
 * The place a voice recording comes from. Each constant carries a string value, and GROUP's value
 * differs from its name.
 */
package app.ui.sendvoice;

public enum VoiceSourceType {
    GROUP("GROUP_WIDGET"),
    NORMAL_CHAT("NORMAL_CHAT"),
    FAMILY("FAMILY"),
    SERVICE("SERVICE");


    public final String value;

    public final String getValue() {
        return this.value;
    }

    VoiceSourceType(String value) {
        this.value = value;
    }
}
