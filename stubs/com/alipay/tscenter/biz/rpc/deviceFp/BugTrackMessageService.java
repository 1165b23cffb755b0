// Stand-in for the Alipay security SDK (device-fingerprint reporting), which no registry serves;
// the service that takes collected logs.
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
    String logCollect(String log);
}
