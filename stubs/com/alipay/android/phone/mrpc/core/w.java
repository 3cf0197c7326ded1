package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for Alipay mRPC's RPC factory interface (its obfuscated name kept): makes the proxy of
 * an RPC service interface.
 */
public interface w {
    <T> T a(Class<T> service, aa config);
}
