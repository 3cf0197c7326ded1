/*
 * Join settings for one channel; the worker records later mute and speakerphone changes on it.
 */
package app.rtc;

public class ChannelConfig extends ChannelBase {
    public String channelName = "";
    public String token;
    public int uid;
    public String optionalInfo;
    public boolean localAudioMuted = false;
    public boolean speakerphoneEnabled;
    public boolean autoSubscribe = false;
}
