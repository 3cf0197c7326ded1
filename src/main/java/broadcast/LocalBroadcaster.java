/*
 * Hands out the LocalBroadcastManager for a context, so broadcasts stay inside the app.
 */
package broadcast;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Broadcasts within the app.
 */
public class LocalBroadcaster {

    public static LocalBroadcastManager getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}
