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
 * on the main thread. A request that fails hands on null; an error answer of the server is parsed
 * like any other.
 */
public class HTTPCaller {
    private static HTTPCaller instance;

    private final Map<String, String> commonFields = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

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
                deliver(callback, post(cls, url, pairs));
            }
        });
    }

    /**
     * Posts and waits for the answer, so it must not run on the main thread.
     */
    public <T> T post(Class<T> cls, String url, List<NameValuePair> pairs) {
        List<NameValuePair> fields = new ArrayList<>(pairs);
        fields.addAll(getCommonFields());
        return request(cls, url, encode(fields));
    }

    /**
     * Sends the file as the request body, telling progress how much is sent, and hands the parsed
     * answer to the callback.
     */
    public <T> void upload(final Class<T> cls, final String url, final File file, final CustomerProgress progress, final RequestDataCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(callback, request(cls, url, file, progress));
            }
        });
    }

    /**
     * The common fields go into the query only when withCommonFields is set.
     */
    public <T> void get(final Class<T> cls, String url, final RequestDataCallback<T> callback, boolean withCommonFields) {
        final String fullUrl = checkRequest(url, null, withCommonFields, this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(callback, request(cls, fullUrl, null));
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
        return url + (url.contains("?") ? "&" : "?") + encode(fields);
    }

    private synchronized List<NameValuePair> getCommonFields() {
        List<NameValuePair> fields = new ArrayList<>();
        for (Map.Entry<String, String> entry : commonFields.entrySet()) {
            fields.add(new NameValuePair(entry.getKey(), entry.getValue()));
        }
        return fields;
    }

    private static String encode(List<NameValuePair> fields) {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : fields) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(Uri.encode(pair.getName())).append('=');
            if (pair.getValue() != null) {
                form.append(Uri.encode(pair.getValue()));
            }
        }
        return form.toString();
    }

    private <T> T request(Class<T> cls, String url, String form) {
        try {
            return request(cls, url, form == null ? null : new ByteArrayInputStream(form.getBytes("UTF-8")), null,
                    "application/x-www-form-urlencoded; charset=UTF-8", null);
        } catch (Exception e) {
            return null;
        }
    }

    private <T> T request(Class<T> cls, String url, File file, CustomerProgress progress) {
        try {
            return request(cls, url, new FileInputStream(file), file.length(), "application/octet-stream", progress);
        } catch (Exception e) {
            MLog.e("upload failed: " + url + " " + e);
            return null;
        }
    }

    /**
     * Gets url, or posts the body when there is one; null when the request fails.
     */
    private <T> T request(Class<T> cls, String url, InputStream body, Long length, String contentType, CustomerProgress progress) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    byte[] buf = new byte[3072];
                    long sent = 0;
                    int len;
                    while ((len = body.read(buf)) > -1) {
                        out.write(buf, 0, len);
                        sent += len;
                        if (progress != null) {
                            progress.onProgress(sent, length);
                        }
                    }
                }
                body.close();
            }
            MLog.r("request:" + url);
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            String answer;
            if ("gzip".equals(connection.getContentEncoding())) {
                answer = new ZIPDecoder().decoder(new ResponseSource(in));
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                new ResponseSource(in).writeTo(out);
                answer = out.toString("UTF-8");
            }
            in.close();
            MLog.r("response:" + answer);
            return gson.fromJson(answer, cls);
        } catch (Exception e) {
            MLog.e("request failed: " + url + " " + e);
            return null;
        }
    }

    private <T> void deliver(final RequestDataCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.dataCallback(result);
            }
        });
    }
}
