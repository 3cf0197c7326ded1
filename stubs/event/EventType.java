package event;

/**
 * Small working replacement for Tencent MTA's event types.
 */
public enum EventType {
    NETWORK_DETECTOR
}
