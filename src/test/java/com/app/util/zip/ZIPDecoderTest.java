/*
 * Checks that one ZIPDecoder instance turns GZIP-compressed response bodies back into their text
 * across successive calls, and that a body that is not GZIP yields null without spoiling the next
 * call. The gzip helper builds each body by compressing a string in memory and wrapping the bytes
 * in a ResponseSource.
 */
package com.app.util.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import http.ResponseSource;

@RunWith(RobolectricTestRunner.class)
public class ZIPDecoderTest {

    private static ResponseSource gzip(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The try block closes the GZIPOutputStream before the bytes are taken, which writes the
        // GZIP trailer; reading out inside the block would give a cut-off stream.
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes());
        }
        return new ResponseSource(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void decodesEachBodyWithTheReusedStreams() throws Exception {
        ZIPDecoder decoder = new ZIPDecoder();
        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 2000; i++) {
            big.append("line ").append(i).append('\n');
        }
        assertEquals(big.toString(), decoder.decoder(gzip(big.toString())));
        assertEquals("{\"error\":0}", decoder.decoder(gzip("{\"error\":0}")));
    }

    @Test
    public void bodyThatIsNotGzipGivesNull() throws Exception {
        ZIPDecoder decoder = new ZIPDecoder();
        assertNull(decoder.decoder(new ResponseSource(new ByteArrayInputStream("plain".getBytes()))));
        // Decoding again after the rejected body checks that the failure leaves the decoder
        // usable.
        assertEquals("ok", decoder.decoder(gzip("ok")));
    }
}
