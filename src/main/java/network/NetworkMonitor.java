package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.model.RuntimeData;

/**
 * The phone's network as the app sees it.
 */
public class NetworkMonitor {

    /**
     * Whether the network cannot take a request now: the phone has no connected network.
     */
    public static boolean isNetworkBusy() {
        // The context comes from the runtime data, not from a caller.
        ConnectivityManager manager = (ConnectivityManager) RuntimeData.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, the network counts as busy.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }
}
