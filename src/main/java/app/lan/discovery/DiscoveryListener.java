package app.lan.discovery;

/**
 * Callbacks for replies, the bound port (or -1) and the broadcast payload.
 */
public interface DiscoveryListener {
    byte[] handleRequest(DiscoveryMessage request);

    void onServicePort(int port);

    byte[] getReply();
}
