/*
 * Decodes request data into text: the source is written into a holder stream, and its bytes pass
 * through reused input streams. The decoded bytes are read in 3072-byte chunks into an output
 * stream, whose contents are returned as a String, or null if any step throws. The streams and
 * buffer are instance fields kept between calls, so each call reuses what the previous one left.
 */
package com.app.util.zip;

import http.ResponseSource;

import com.app.util.MLog;

import java.io.ByteArrayOutputStream;

/**
 * 用于解码zip格式的post请求数据
 */
public class ZIPDecoder {



    private MByteArrayInputStream arrayInputStream;
    private MGZIPInputStream gzipInputStream;
    private int len = 0;
    private byte[] buf = new byte[3072];

    private ByteArrayOutputStream outputStream = new MByteArrayOutputStream(3072);
    private MByteArrayOutputStream dataHolderStream = new MByteArrayOutputStream(true);

    /**
     * 将post请求中解压的byte[]转成String
     * @param source 请求的数据
     * @return 解码zip格式后的String*/
    public String decoder(ResponseSource source) {
        try {
            len = 0;
            source.writeTo(dataHolderStream);
            // The input streams are built on the first call only, and later calls reset them with
            // the new data.
            if (arrayInputStream == null) {
                arrayInputStream = new MByteArrayInputStream(dataHolderStream.getData());
            }else {
                arrayInputStream.reset(dataHolderStream.getData());
            }

            if (gzipInputStream == null) {
                gzipInputStream = new MGZIPInputStream(arrayInputStream);
            }else {
                gzipInputStream.reset();
            }

            // Cleared before decoding, so each call returns only this source's text; a failed call
            // returns null.
            outputStream.reset();
            // Reads until read returns -1. A read of 0 bytes writes nothing and loops again.
            while((len = gzipInputStream.read(buf, 0, buf.length)) > -1) {
                outputStream.write(buf, 0, len);
            }

        } catch (Exception e) {
            MLog.e(e.getMessage());
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike, so the next call's writeTo starts from a reset
            // holder.
            dataHolderStream.reset();
        }

        return outputStream.toString();
    }
}
