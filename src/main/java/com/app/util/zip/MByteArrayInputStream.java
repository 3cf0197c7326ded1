package com.app.util.zip;

import java.io.ByteArrayInputStream;

/**
 * A byte array stream that can be pointed at new data.
 */
public class MByteArrayInputStream extends ByteArrayInputStream {

    public MByteArrayInputStream(byte[] data) {
        super(data);
    }

    /**
     * Reads data from its start from now on.
     */
    public synchronized void reset(byte[] data) {
        // The array is taken as it is, so later changes to data are what gets read. mark goes back
        // to 0 so reset() returns to the start of the new data.
        buf = data;
        pos = 0;
        mark = 0;
        count = data.length;
    }
}
