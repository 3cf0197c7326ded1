/*
 * Exercises DiscoveryServer over loopback UDP. Two instances announce themselves and report each
 * other through a callback. A restart replaces the receiver thread and releases its port. When
 * every port from 21100 to 21200 is taken, no sender thread starts. The callbacks push "id@host"
 * or just the id into blocking queues, which the tests poll with timeouts.
 */
package app.lan.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryServerTest {
    /**
     * Filled by discovery callbacks that run on the servers' own threads; poll with a timeout
     * waits for them.
     */
    private final BlockingQueue<String> foundByFirst = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> foundBySecond = new LinkedBlockingQueue<>();
    private DiscoveryServer first;
    private DiscoveryServer second;

    @Before
    public void pointBroadcastAtThisMachine() {
        // Sends broadcasts to this machine only, so two servers in the same JVM hear each other.
        System.setProperty(BroadcastSender.BROADCAST_ADDRESS, "127.0.0.1");
    }

    @After
    public void stop() {
        for (DiscoveryServer server : new DiscoveryServer[]{first, second}) {
            if (server != null) {
                // Receivers stop on interrupt and senders stop through setRunning(false).
                // senderThread can be null when no port could be bound, as the last test shows.
                server.receiverThread.interrupt();
                if (server.senderThread != null) {
                    server.senderThread.setRunning(false);
                }
            }
        }
    }

    @Test
    public void twoDevicesFindEachOther() throws Exception {
        first = new DiscoveryServer((id, host) -> foundByFirst.add(id + "@" + host));
        first.restart("device-a", "10.0.0.1");
        // The 200 ms gap lets the first server bind and announce before the second one starts,
        // which makes the first the earlier device.
        Thread.sleep(200);
        second = new DiscoveryServer((id, host) -> foundBySecond.add(id + "@" + host));
        second.restart("device-b", "10.0.0.2");

        // The earlier device reports the later one; the later one stops at the hello reply.
        assertEquals("device-b@10.0.0.2", foundByFirst.poll(10, TimeUnit.SECONDS));
        // Half a second gives any late report from the first device time to reach the second queue
        // before it is checked as empty.
        Thread.sleep(500);
        assertTrue(foundBySecond.isEmpty());
    }

    @Test
    public void restartFreesThePortOfTheOldReceiver() throws Exception {
        first = new DiscoveryServer((id, host) -> foundByFirst.add(id));
        first.restart("device-a", "10.0.0.1");
        // The port is read before the restart, while the old receiver is still current; the
        // reference is kept so the test can join it.
        int oldPort = boundPort(first.receiverThread);
        ReceiverThread old = first.receiverThread;
        first.restart("device-a", "10.0.0.1");
        // The old receiver must end within two seconds of the restart.
        old.join(2000);
        assertFalse(old.isAlive());

        // Which receiver wins the old port is the JVM's timing: the new one binds a port of the
        // range, and the old port is either the new receiver's or free again.
        int newPort = boundPort(first.receiverThread);
        // The range is inclusive: 21100 to 21200, 101 ports.
        assertTrue(newPort >= 21100 && newPort <= 21200);
        if (newPort != oldPort) {
            // Binding the old port succeeds only if the old receiver released it; otherwise the
            // constructor throws and the test fails. The socket is closed at once so the port
            // stays free.
            new DatagramSocket(oldPort, InetAddress.getByName("0.0.0.0")).close();
        }

        // The new receiver answers a later device with the hello reply and reports it.
        try (DatagramSocket device = new DatagramSocket()) {
            device.setSoTimeout(5000);
            DiscoveryMessage request = new DiscoveryMessage();
            request.deviceId = "device-b";
            request.host = "10.0.0.2";
            request.port = device.getLocalPort();
            // A timestamp one second ahead makes this device the later one, which is what gets the
            // stop reply.
            request.timestamp = System.currentTimeMillis() + 1000;
            byte[] bytes = request.encode();
            device.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("127.0.0.1"), newPort));
            // The buffer is 64 bytes; parseBytes is given the received length, not the buffer
            // size.
            byte[] buf = new byte[64];
            DatagramPacket reply = new DatagramPacket(buf, buf.length);
            device.receive(reply);
            DiscoveryMessage answer = new DiscoveryMessage();
            assertTrue(answer.parseBytes(buf, reply.getLength()));
            assertTrue(answer.isStop());
        }
        assertEquals("device-b", foundByFirst.poll(5, TimeUnit.SECONDS));
    }

    /**
     * Waits up to 100 × 50 ms = 5 s for the receiver to create and bind its socket. After that the
     * port is read anyway, so a socket that is still null throws NullPointerException.
     */
    private static int boundPort(ReceiverThread receiver) throws InterruptedException {
        for (int i = 0; i < 100 && (receiver.recvSocket == null || !receiver.recvSocket.isBound()); i++) {
            Thread.sleep(50);
        }
        return receiver.recvSocket.getLocalPort();
    }

    @Test
    public void noFreePortStartsNoSender() throws Exception {
        // There are 101 slots, one for each port from 21100 to 21200; the slot index is p − 21100.
        DatagramSocket[] taken = new DatagramSocket[101];
        try {
            for (int p = 21100; p <= 21200; p++) {
                taken[p - 21100] = new DatagramSocket(p);
            }
            first = new DiscoveryServer((id, host) -> foundByFirst.add(id));
            first.restart("device-a", "10.0.0.1");
            // Waits up to 5 s for the receiver thread to end, so the sender check comes after its
            // attempt to bind has run.
            first.receiverThread.join(5000);
            assertEquals(null, first.senderThread);
        } finally {
            // The finally block releases the ports even when a bind or an assertion fails; slots
            // left null by a failed bind are skipped.
            for (DatagramSocket s : taken) {
                if (s != null) {
                    s.close();
                }
            }
        }
    }
}
