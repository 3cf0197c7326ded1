/*
 * Binds a UDP socket on the first free port from 21100 to 21200 on all interfaces, reports that
 * port (or -1 if none) to the listener, then answers discovery datagrams until interrupted. Each
 * datagram is parsed into one reused DiscoveryMessage. A non-null reply from handleRequest goes
 * back through a separate send socket to the sender's address, at the port its message names.
 */
package app.lan.discovery;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import logging.LogTags;
import logging.Logger;

public class ReceiverThread extends Thread {
    DatagramSocket recvSocket;
    DatagramSocket sendSocket;
    private int port = 21100;
    boolean bound = false;
    DiscoveryListener listener;

    public ReceiverThread(DiscoveryListener listener) {
        this.listener = listener;
    }

    public void run() {
        try {
            sendSocket = new DatagramSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Try the ports of the range until one can be bound
        while (!bound) {
            bound = true;
            try {
                InetAddress anyAddress = InetAddress.getByName("0.0.0.0");
                recvSocket = new DatagramSocket(port, anyAddress);
                recvSocket.setBroadcast(true);
            } catch (SocketException bindE) {
                bound = false;
                bindE.printStackTrace();
                // e.g. with 21100 and 21101 in use, the third try binds 21102 and reports it;
                // after 21200 fails, the loop gives up with bound false.
                if (++port > 21200) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!bound) {
                continue;
            }
            listener.onServicePort(port);
        }

        if (bound) {

            DiscoveryMessage requestMessage = new DiscoveryMessage();

            // A datagram longer than 64 bytes is cut to 64 before parsing.
            byte[] recvBuf = new byte[64];

            // interrupt closes recvSocket, so a blocked receive throws, the catch below prints it,
            // and this check then ends the loop.
            while (!isInterrupted()) {
                DatagramPacket packet = new DatagramPacket(recvBuf, recvBuf.length);
                try {
                    recvSocket.receive(packet);

                    if (!requestMessage.parseBytes(recvBuf, packet.getLength())) {
                        continue;
                    }

                    byte[] response = listener.handleRequest(requestMessage);
                    if (response == null) {
                        Logger.info(LogTags.LOGTAG, "receive continue");
                        continue;
                    }
                    // The reply goes to the packet's source address but to the port written in the
                    // message, which is the sender's receive port.
                    DatagramPacket responsePacket = new DatagramPacket(response, response.length, packet.getAddress(), requestMessage.port);
                    sendSocket.send(responsePacket);
                } catch (NullPointerException e){
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Closed here too, for an interrupt that came before the port was bound.
            if (recvSocket != null) {
                recvSocket.close();
            }
            if (sendSocket != null) {
                sendSocket.close();
            }
        } else {
            listener.onServicePort(-1);
        }
    }

    /**
     * Also closes the receive socket, so a blocked receive ends and the port is freed.
     */
    @Override
    public void interrupt() {
        // super.interrupt runs first, so isInterrupted is already true when the closed socket
        // wakes the receive loop.
        super.interrupt();
        if (recvSocket != null) {
            recvSocket.close();
        }
    }


}
