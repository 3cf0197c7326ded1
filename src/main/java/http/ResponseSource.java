package http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The body of a server response, as it arrived.
 */
public class ResponseSource {
    private final InputStream body;

    public ResponseSource(InputStream body) {
        this.body = body;
    }

    /**
     * Copies the whole body into out.
     */
    public void writeTo(OutputStream out) throws IOException {
        byte[] buf = new byte[3072];
        int len;
        // read returns -1 at the end of the body. Neither stream is closed here.
        while ((len = body.read(buf)) > -1) {
            out.write(buf, 0, len);
        }
    }
}
