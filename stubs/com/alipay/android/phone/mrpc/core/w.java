// Stand-in for the Alipay security SDK (device-fingerprint reporting), which no registry serves;
// an RPC client that hands out service proxies.
package com.alipay.android.phone.mrpc.core;

public abstract class w {
    public abstract <T> T a(Class<T> service, aa config);
}
