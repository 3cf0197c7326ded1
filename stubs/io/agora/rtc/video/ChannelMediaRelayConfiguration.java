package io.agora.rtc.video;

/**
 * Plain stand-in for the Agora RTC SDK's media relay configuration: the app only hands it to the
 * engine, which keeps it.
 */
public class ChannelMediaRelayConfiguration {
}
