package app.callback;

/**
 * Receives the result of a router or upload action.
 */
public interface ResultCallback {
    /**
     * result may be null; in the router it is a User, GeneralResultP or BaseProtocol.
     */
    void onResult(Object result);
}
