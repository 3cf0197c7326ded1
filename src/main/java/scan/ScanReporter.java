package scan;

/**
 * Told of each device that the LAN discovery finds.
 */
public interface ScanReporter {
    /**
     * Called for each device found, with its id and host.
     */
    void reportScan(String deviceId, String host);
}
