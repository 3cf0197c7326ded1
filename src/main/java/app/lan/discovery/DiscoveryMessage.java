/*
 * Holds one discovery record (device id, host, port, timestamp) and converts it to and from the
 * text "SayHello2022,id,host,port,timestamp". Its bytes pass through Abc.getData9 both when built
 * and when received. Static helpers compare two records by start time or by identity.
 */
package app.lan.discovery;

import android.text.TextUtils;

import com.be.a.Abc;

import logging.LogTags;
import logging.Logger;

public class DiscoveryMessage {

    String deviceId;
    String host;
    int port;
    long timestamp;

    public static boolean isOlder(DiscoveryMessage me, DiscoveryMessage other) {
        Logger.debug(LogTags.LOGTAG, me.timestamp + " " + other.timestamp);
        // True when this device's timestamp is later, meaning the other started first; equal
        // timestamps give false.
        if (me.timestamp > other.timestamp) {
            Logger.info(LogTags.LOGTAG, "other before");
            return true;
        } else {
            Logger.info(LogTags.LOGTAG, "me before");
            return false;
        }
    }

    public static byte[] buildHello() {
        // Its id is -1 and its host, port and timestamp are empty, so a receiver sees isStop.
        String stopMessage = "SayHello2022,-1,,,";
        byte[] bytes = stopMessage.getBytes();
        Abc.getData9(bytes, bytes.length);
        return bytes;
    }

    public static boolean isSameDevice(DiscoveryMessage one, DiscoveryMessage other) {
        // Identity needs both the id and the host to match.
        if (!one.deviceId.equals(other.deviceId)) {
            return false;
        }
        if (!one.host.equals(other.host)) {
            return false;
        }

        return true;
    }

    // The hello reply carries the id "-1"
    public boolean isStop() {
        if (deviceId.equals("-1")) {
            return true;
        }
        return false;
    }

    public boolean parse(String input) {
        Logger.debug(LogTags.LOGTAG, "receive:" + input);
        if (!input.startsWith("SayHello2022")) {
            return false;
        }
        // Limit -1 keeps empty trailing fields, so the hello text splits into exactly 5 fields:
        // "SayHello2022", "-1", "", "", "".
        String[] split = input.split(",", -1);
        if (split.length == 5) {
            deviceId = split[1];
            host = split[2];
            String portText = split[3];
            // An empty or non-numeric field leaves the earlier value in place, which matters
            // because the receiver reuses one instance.
            if (!TextUtils.isEmpty(portText) && TextUtils.isDigitsOnly(portText))
                port = Integer.parseInt(portText);

            String timestampText = split[4];
            if (!TextUtils.isEmpty(timestampText) && TextUtils.isDigitsOnly(timestampText)) {
                timestamp = Long.parseLong(timestampText);
            }
            return true;
        }
        return false;
    }

    public boolean parseBytes(byte[] bytes, int length) {
        Abc.getData9(bytes, length);
        // Builds the string with the platform default charset, after only the first length bytes
        // are processed.
        String input = new String(bytes, 0, length);
        return parse(input);
    }

    public byte[] encode() {
        StringBuilder sb = new StringBuilder();
        sb.append("SayHello2022").append(",").append(deviceId).append(",").append(host)
                .append(",").append(port).append(",").append(timestamp);
        byte[] bytes = sb.toString().getBytes();
        Abc.getData9(bytes, bytes.length);
        // Logs the processed bytes, not the plain text.
        Logger.info(LogTags.LOGTAG, "send:" + new String(bytes));
        return bytes;
    }


}
