package com.app.model.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.app.model.CustomerProgress;
import com.app.util.MLog;
import com.app.util.zip.ZIPDecoder;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import http.ResponseSource;

/**
 * The app's HTTP client: posts form fields to, or gets, a URL of the server on a background
 * thread, parses the JSON answer with Gson into the requested class and hands it to the callback
 * on the main thread with the HTTP status. A request that gets no answer hands on null and status
 * -2; an error answer of the server is parsed like any other.
 */
public class HTTPCaller {
    /**
     * Created on the first call under the class lock, so every thread shares one client and one
     * set of common fields.
     */
    private static HTTPCaller instance;

    /**
     * Guarded by this object's lock. Insertion order is kept, so common fields go out in the order
     * they were first set; setting a key again replaces its value in place.
     */
    private final Map<String, String> commonFields = new LinkedHashMap<>();
    /**
     * A cached pool runs each request on a free or new thread, with no limit on how many run at
     * once.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /** The HTTP status and the parsed answer of a request. */
    private static class Answer<T> {
        /**
         * Stays -2 when no HTTP status was read, which is what the callback sees for a failed
         * request.
         */
        int status = -2;
        T result;
    }

    public static synchronized HTTPCaller Instance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    /**
     * Sets a field sent with every request, such as the language.
     */
    public synchronized void updateCommonField(String key, String value) {
        commonFields.put(key, value);
    }

    public <T> void post(final Class<T> cls, final String url, final List<NameValuePair> pairs, final RequestDataCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The form is encoded on the worker thread, so the common fields are read as they
                // are when the request starts.
                deliver(callback, exchange(cls, url, form(pairs), null, null));
            }
        });
    }

    /**
     * Posts and waits for the answer, so it must not run on the main thread.
     */
    public <T> T post(Class<T> cls, String url, List<NameValuePair> pairs) {
        return exchange(cls, url, form(pairs), null, null).result;
    }

    /**
     * Sends the file as the request body, telling progress how much is sent, and hands the parsed
     * answer to the callback.
     */
    public <T> void upload(final Class<T> cls, final String url, final File file, final CustomerProgress progress, final RequestDataCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(callback, exchange(cls, url, null, file, progress));
            }
        });
    }

    /**
     * The common fields go into the query only when withCommonFields is set.
     */
    public <T> void get(final Class<T> cls, String url, final RequestDataCallback<T> callback, boolean withCommonFields) {
        // The URL is built on the caller's thread, before the request is queued.
        final String fullUrl = checkRequest(url, null, withCommonFields, this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(callback, exchange(cls, fullUrl, null, null, null));
            }
        });
    }

    /**
     * Returns url with the given fields, and the caller's common fields when withCommonFields is
     * set, added to its query.
     */
    public static String checkRequest(String url, List<NameValuePair> pairs, boolean withCommonFields, HTTPCaller caller) {
        List<NameValuePair> fields = new ArrayList<>();
        if (pairs != null) {
            fields.addAll(pairs);
        }
        if (withCommonFields) {
            fields.addAll(caller.getCommonFields());
        }
        if (fields.isEmpty()) {
            return url;
        }
        // Appends to an existing query: "a?x=1" becomes "a?x=1&k=v", and "a" becomes "a?k=v".
        return url + (url.contains("?") ? "&" : "?") + encode(fields);
    }

    /**
     * Copies under the lock, so callers can go through the list while the fields change.
     */
    private synchronized List<NameValuePair> getCommonFields() {
        List<NameValuePair> fields = new ArrayList<>();
        for (Map.Entry<String, String> entry : commonFields.entrySet()) {
            fields.add(new NameValuePair(entry.getKey(), entry.getValue()));
        }
        return fields;
    }

    /**
     * The form of a post: its fields and the common fields.
     */
    private String form(List<NameValuePair> pairs) {
        // pairs must not be null, because copying a null list throws.
        List<NameValuePair> fields = new ArrayList<>(pairs);
        fields.addAll(getCommonFields());
        return encode(fields);
    }

    private static String encode(List<NameValuePair> fields) {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : fields) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Names and values are percent-encoded one by one. A null value gives "name=" with
            // nothing after it.
            form.append(Uri.encode(pair.getName())).append('=');
            if (pair.getValue() != null) {
                form.append(Uri.encode(pair.getValue()));
            }
        }
        return form.toString();
    }

    /**
     * Gets url, or posts the form or the file when there is one.
     */
    private <T> Answer<T> exchange(Class<T> cls, String url, String form, File file, CustomerProgress progress) {
        Answer<T> answer = new Answer<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read may take up to 15 s before the request fails.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // A form or a file makes this a POST. With neither, the request is a GET.
            if (form != null || file != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", form != null ? "application/x-www-form-urlencoded; charset=UTF-8" : "application/octet-stream");
                long total = form != null ? form.length() : file.length();
                try (InputStream body = form != null ? new ByteArrayInputStream(form.getBytes("UTF-8")) : new FileInputStream(file);
                     OutputStream out = connection.getOutputStream()) {
                    // Progress is reported after every chunk read, which is at most 3072 bytes.
                    byte[] buf = new byte[3072];
                    long sent = 0;
                    int len;
                    while ((len = body.read(buf)) > -1) {
                        out.write(buf, 0, len);
                        sent += len;
                        if (progress != null) {
                            progress.onProgress(sent, total);
                        }
                    }
                }
            }
            MLog.r("request:" + url);
            int status = connection.getResponseCode();
            // From 400 on, the body comes from the error stream, so the server's error JSON is
            // still parsed.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text;
            // Because gzip is asked for by hand, a gzip answer arrives packed and is unpacked
            // here.
            if ("gzip".equals(connection.getContentEncoding())) {
                text = new ZIPDecoder().decoder(new ResponseSource(in));
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                new ResponseSource(in).writeTo(out);
                text = out.toString("UTF-8");
            }
            in.close();
            MLog.r("response:" + text);
            // The status is set only once parsing has worked. Any exception, an unparsable JSON
            // included, leaves -2 and a null result.
            answer.result = gson.fromJson(text, cls);
            answer.status = status;
        } catch (Exception e) {
            MLog.e("request failed: " + url + " " + e);
            answer.result = null;
        }
        return answer;
    }

    private <T> void deliver(final RequestDataCallback<T> callback, final Answer<T> answer) {
        // With no callback the request is still made, but its answer is dropped.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.dataCallback(answer.status, answer.result);
            }
        });
    }
}
