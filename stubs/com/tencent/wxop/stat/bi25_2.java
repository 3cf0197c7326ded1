package com.tencent.wxop.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small working replacement for Tencent MTA's network state of the app (its obfuscated names
 * kept): Pq10 names the network in use, wifi or mobile, "" when there is none.
 */
public class bi25_2 {
    private static bi25_2 instance;
    private final Context context;

    private bi25_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized bi25_2 qA13(Context context) {
        if (instance == null) {
            instance = new bi25_2(context);
        }
        return instance;
    }

    public String Pq10() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null) {
            return "";
        }
        return network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
