package com.app.util.zip;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * A byte array stream whose written bytes can be read back without going through toByteArray.
 */
public class MByteArrayOutputStream extends ByteArrayOutputStream {

    public MByteArrayOutputStream(int size) {
        super(size);
    }

    /**
     * A holder stream starts with the decoder's 3072-byte chunk size.
     */
    public MByteArrayOutputStream(boolean holder) {
        // This is only the starting capacity: the buffer grows as bytes are written, from 3072 or
        // from 32.
        super(holder ? 3072 : 32);
    }

    /**
     * The bytes written since the last reset.
     */
    public synchronized byte[] getData() {
        // A copy of the first count bytes, so later writes or a reset do not change what was
        // returned.
        return Arrays.copyOf(buf, count);
    }
}
