package com.app.util;

/**
 * Bookkeeping of requests by type.
 */
public class NUtil {

    /**
     * Called once a request of the type has started; no state is kept per type, so there is
     * nothing to clear.
     */
    public static void reset(int type) {
    }
}
