// Stand-in for the Alipay security SDK (device-fingerprint reporting), which no registry serves;
// converts between the app's report models and the RPC service's.
package com.alipay.security.mobile.module.http.model;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class b {
    public static DataReportRequest a(d request) {
        return request == null ? null : new DataReportRequest();
    }

    public static c b(DataReportResult result) {
        if (result == null) {
            return null;
        }
        c converted = new c();
        converted.success = result.success;
        converted.resultCode = result.resultCode;
        return converted;
    }
}
