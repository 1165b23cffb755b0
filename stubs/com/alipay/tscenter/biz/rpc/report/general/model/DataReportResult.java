// Stand-in for the Alipay security SDK (device-fingerprint reporting), which no registry serves;
// the answer to a device report.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportResult {
    public boolean success;
    public String resultCode;
}
