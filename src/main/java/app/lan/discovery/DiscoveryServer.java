/*
 * Runs discovery for this device. restart sets its id and host and starts a ReceiverThread; once
 * that thread binds a port, onServicePort stamps the time and starts a BroadcastSender. Incoming
 * records are settled by start time, so of two devices the earlier one reports the other through
 * ScanReporter.
 */
package app.lan.discovery;

import logging.LogTags;
import logging.Logger;
import scan.ScanReporter;

public class DiscoveryServer implements DiscoveryListener {
    DiscoveryMessage message = new DiscoveryMessage();
    ScanReporter listener;

    ReceiverThread receiverThread;
    BroadcastSender senderThread;

    public DiscoveryServer(ScanReporter listener) {
        this.listener = listener;
    }

    @Override
    public byte[] handleRequest(DiscoveryMessage request) {
        // Own broadcasts echo back and are ignored.
        if (DiscoveryMessage.isSameDevice(message, request)) {
            Logger.info(LogTags.LOGTAG, "self send");
        } else {
            if (request.isStop()) {
                Logger.info(LogTags.LOGTAG, "response msg");
                stopSend();
            } else if (DiscoveryMessage.isOlder(message, request)) {
                Logger.info(LogTags.LOGTAG, "msg before Me:" + message.timestamp + " " + request.timestamp);
                stopSend();
                return message.encode();
            } else {
                listener.reportScan(request.deviceId, request.host);
                return DiscoveryMessage.buildHello();
            }
        }
        return null;
    }


    @Override
    public void onServicePort(int port) {
        Logger.info(LogTags.LOGTAG, "service port:" + port);
        // -1: no port of the range could be bound, so there is nothing to advertise.
        if (port < 0) {
            return;
        }
        // A fresh timestamp on each bind decides which device wins the comparison.
        message.timestamp = System.currentTimeMillis();
        message.port = port;
        // Any earlier sender is told to stop before the new one begins.
        stopSend();
        startSender();
    }

    @Override
    public byte[] getReply() {
        return message.encode();
    }

    /**
     * Sets this device's id and host, then starts a new receiver in place of the old one.
     */
    public void restart(String deviceId, String host) {
        if (receiverThread != null && receiverThread.isAlive()) {
            receiverThread.interrupt();
        }

        message.deviceId = deviceId;
        message.host = host;

        receiverThread = new ReceiverThread(this);
        receiverThread.start();
    }

    private void startSender() {
        senderThread = new BroadcastSender(this);
        senderThread.start();
    }

    private void stopSend() {
        if (senderThread != null) {
            Logger.info(LogTags.LOGTAG, "stopSend");
            senderThread.setRunning(false);
        }
    }

}
