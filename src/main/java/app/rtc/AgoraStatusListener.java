/*
 * Callback contract for status reports, with or without call statistics attached.
 */
package app.rtc;

public interface AgoraStatusListener {
    void agoraStatus(int status, int code, String msg);
    void agoraStatus(int status, int code, String msg, RtcStats stats);
}
