/*
 * Inflates the zlib-packed movie and walks its protobuf fields only as far as the params,
 * reporting on the main thread. An SVGA 1.x file, a zip archive that the real parser also reads,
 * fails the inflate here and reaches onError.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.Inflater;

/**
 * Plain stand-in for the SVGA player's parser (the player is a renderer that is not rebuilt): it
 * reads an SVGA 2 file from an address or the assets, off the main thread, and keeps only the
 * movie's frame rate and frame count from it (the zlib-packed protobuf's params); the images and
 * shapes are not decoded. The completion is told on the main thread.
 */
public class SVGAParser {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromURL(final URL url, final ParseCompletion completion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        complete(parse(in), completion);
                    }
                } catch (Exception e) {
                    complete(null, completion);
                }
            }
        }).start();
    }

    public void decodeFromAssets(final String name, final ParseCompletion completion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = context.getAssets().open(name)) {
                    complete(parse(in), completion);
                } catch (Exception e) {
                    complete(null, completion);
                }
            }
        }).start();
    }

    private void complete(final SVGAVideoEntity video, final ParseCompletion completion) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (video == null) {
                    completion.onError();
                } else {
                    completion.onComplete(video);
                }
            }
        });
    }

    /**
     * The movie entity's field 2 holds the params, whose fields 3 and 4 are the fps and frames.
     */
    private static SVGAVideoEntity parse(InputStream in) throws Exception {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            packed.write(buffer, 0, n);
        }
        Inflater inflater = new Inflater();
        inflater.setInput(packed.toByteArray());
        ByteArrayOutputStream movie = new ByteArrayOutputStream();
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new IOException("not an SVGA 2 file");
            }
            movie.write(buffer, 0, n);
        }
        byte[] bytes = movie.toByteArray();
        int[] at = {0};
        int fps = 0;
        int frames = 0;
        while (at[0] < bytes.length) {
            long key = varint(bytes, at);
            if (key == 0x12) {
                int end = (int) varint(bytes, at) + at[0];
                while (at[0] < end) {
                    long field = varint(bytes, at);
                    if ((field & 7) == 5) {
                        at[0] += 4;
                    } else if (field == 0x18) {
                        fps = (int) varint(bytes, at);
                    } else if (field == 0x20) {
                        frames = (int) varint(bytes, at);
                    } else {
                        // The real parser's protobuf decoder skips unknown fields, but here any
                        // params field besides the fixed32 view box sizes, fps and frames fails
                        // the whole file.
                        throw new IOException("unexpected field " + field);
                    }
                }
                break;
            } else if ((key & 7) == 2) {
                int length = (int) varint(bytes, at);
                at[0] += length;
            } else {
                varint(bytes, at);
            }
        }
        if (fps <= 0 || frames <= 0) {
            throw new IOException("no movie params");
        }
        return new SVGAVideoEntity(fps, frames);
    }

    private static long varint(byte[] bytes, int[] at) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = bytes[at[0]++];
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }
}
