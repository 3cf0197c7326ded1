/*
 * Thread that broadcasts this device's discovery payload over UDP, moving to the next port from
 * 21100 to 21200 each second so that a receiver bound to any port in that range hears it. The
 * payload is fetched once from the listener when the thread starts. The loop ends after the top
 * port or once setRunning(false) is seen, and the socket is closed either way.
 */
package app.lan.discovery;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import logging.LogTags;
import logging.Logger;

public class BroadcastSender extends Thread {
    /** The setting that names the address to broadcast to. */
    public static final String BROADCAST_ADDRESS = "lan.discovery.broadcast";
    private int port = 21100;
    DatagramSocket socket;
    /**
     * Volatile, so a stop from another thread is seen at the next loop check, at most one second
     * later.
     */
    volatile boolean running = true;
    DiscoveryListener listener;

    public BroadcastSender(DiscoveryListener listener) {
        this.listener = listener;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void run() {
        try {
            // The system property can replace the default limited broadcast address.
            InetAddress broadcastAddress = InetAddress.getByName(System.getProperty(BROADCAST_ADDRESS, "255.255.255.255"));
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            byte[] bytes = listener.getReply();
            DatagramPacket dp = new DatagramPacket(bytes, bytes.length, broadcastAddress, port);
            // Broadcast once per second on each port of the range
            while (running && port <= 21200) {
                Logger.info(LogTags.LOGTAG, "send port:" + port);
                dp.setPort(port);
                socket.send(dp);
                sleep(1000);
                port++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (socket != null) {
            socket.close();
        }
    }
}
