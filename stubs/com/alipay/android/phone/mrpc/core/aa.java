package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for Alipay mRPC's RPC configuration (its obfuscated name kept): the app id the calls
 * are made for.
 */
public class aa {
    String appId;

    public void a(String appId) {
        this.appId = appId;
    }
}
