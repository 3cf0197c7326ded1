package com.app.model.net;

/**
 * Receives the answer of a request on the main thread: the parsed answer, or null when the
 * request failed.
 */
public class RequestDataCallback<T> {

    public void dataCallback(T obj) {
    }
}
