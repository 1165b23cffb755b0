// Stand-in for the Alipay security SDK (device-fingerprint reporting), which no registry serves;
// the RPC proxy settings (its gateway URL).
package com.alipay.android.phone.mrpc.core;

public class aa {
    private String gwUrl;

    public void a(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public String getGwUrl() {
        return gwUrl;
    }
}
