// Stand-in for the Alipay security SDK (device-fingerprint reporting), which no registry serves;
// the default RPC client. No Alipay gateway is reachable here, so every call of a service proxy
// answers "not sent": a failed DataReportResult, or {"success":false} for calls that answer JSON.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.lang.reflect.Proxy;

public class h extends w {
    private final Context context;

    public h(Context context) {
        this.context = context;
    }

    @Override
    public <T> T a(Class<T> service, aa config) {
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (p, method, args) -> {
            if (method.getReturnType() == DataReportResult.class) {
                DataReportResult result = new DataReportResult();
                result.success = false;
                result.resultCode = "not sent: no gateway at " + config.getGwUrl();
                return result;
            }
            if (method.getReturnType() == String.class) {
                return "{\"success\":false}";
            }
            return null;
        });
        return service.cast(proxy);
    }
}
