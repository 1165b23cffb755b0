// Stand-in for the Alipay security SDK (device-fingerprint reporting), which no registry serves;
// a device report as sent.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
}
