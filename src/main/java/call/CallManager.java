package call;

import callback.CallListener;

/**
 * The calls: the call screen in front sets the listener told of a rejected call.
 */
public class CallManager {
    /**
     * Null until a call screen sets it; whoever tells it must check first.
     */
    public static CallListener listener;
}
