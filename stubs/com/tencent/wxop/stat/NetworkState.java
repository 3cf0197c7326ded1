package com.tencent.wxop.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small working replacement for Tencent MTA's network state of the app: getNetworkName names the
 * network in use, wifi or mobile, "" when there is none.
 */
public class NetworkState {
    private static NetworkState instance;
    private final Context context;

    private NetworkState(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkState getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkState(context);
        }
        return instance;
    }

    public String getNetworkName() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null) {
            return "";
        }
        return network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
