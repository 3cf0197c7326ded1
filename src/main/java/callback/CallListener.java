package callback;

/**
 * Told that a call was rejected.
 */
public interface CallListener {
    /**
     * Called with the id of the call that was rejected.
     */
    void onReject(String callId);
}
