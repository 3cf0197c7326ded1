package com.app.model;

/**
 * Told how much of an upload has been sent.
 */
public interface CustomerProgress {
    /**
     * sent and total are counts in the same unit.
     */
    void onProgress(long sent, long total);
}
