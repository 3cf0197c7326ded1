package com.app.util.zip;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * A gzip stream that can start over on its source, once the source holds new data.
 */
public class MGZIPInputStream extends FilterInputStream {
    private final InputStream source;

    public MGZIPInputStream(InputStream source) throws IOException {
        // GZIPInputStream reads the gzip header here, so the source must already hold gzip data or
        // this throws IOException.
        super(new GZIPInputStream(source));
        // The raw source is kept so reset can wrap it in a fresh gzip stream.
        this.source = source;
    }

    /**
     * Starts a new gzip stream, reading its header from the source's current position.
     */
    @Override
    public synchronized void reset() throws IOException {
        in = new GZIPInputStream(source);
    }
}
