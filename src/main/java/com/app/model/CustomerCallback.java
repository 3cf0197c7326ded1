package com.app.model;

/**
 * Told how something the caller started went, as a code the starter documents.
 */
public interface CustomerCallback {
    /**
     * The meaning of what is defined by whoever starts the work.
     */
    void customerCallback(int what);
}
