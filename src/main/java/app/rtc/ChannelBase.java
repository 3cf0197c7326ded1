package app.rtc;

/**
 * The base of the worker's channel descriptions.
 */
public class ChannelBase {
}
