package com.be.a;

/**
 * The LAN discovery's datagram codec: scrambles the first length bytes in place. Applying it twice
 * gives the bytes back, so one call encodes and the same call decodes.
 */
public class Abc {
    private static final byte[] KEY = "SayHello".getBytes();

    public static void getData9(byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            data[i] ^= KEY[i % KEY.length];
        }
    }
}
