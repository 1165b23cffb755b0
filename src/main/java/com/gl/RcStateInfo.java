/*
 * RcHandle.getRcState returns this directly. It holds the host device id, a DevConnectState,
 * control and file ids, a CarrierType and a DbAcCtrlInfo.
 */
package com.gl;

import java.io.Serializable;

/** IR remote state */
public final class RcStateInfo implements Serializable {
    public int mHostDeviceId;
    public DevConnectState mOnline;
    public int mCtrlId;
    public int mFileId;
    public CarrierType mCarrier;
    /**
     * Only mFileId and mAcState have getters; read the other fields directly.
     */
    public DbAcCtrlInfo mAcState;

    public RcStateInfo(int hostDeviceId, DevConnectState online, int ctrlId, int fileId, CarrierType carrier, DbAcCtrlInfo acState) {
        this.mHostDeviceId = hostDeviceId;
        this.mOnline = online;
        this.mCtrlId = ctrlId;
        this.mFileId = fileId;
        this.mCarrier = carrier;
        this.mAcState = acState;
    }

    public int getFileId() {
        return mFileId;
    }

    public DbAcCtrlInfo getAcState() {
        return mAcState;
    }
}
