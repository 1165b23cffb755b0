/*
 * Describes one sub-device: its sub id, main type and int subtype, control and file ids, carrier,
 * name, a list of notes, an md5 string and the id of its host device.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

/** sub-device (IR/RF remote or slave) as sent to the hub */
public final class SubDevInfo implements Serializable {
    public int mSubId;
    public DeviceMainType mMainType;
    public int mSubType;
    public int mCtrlId;
    public int mFileId;
    public CarrierType mCarrier;
    public String mName;
    public ArrayList<String> mNotes;
    /**
     * Stored as given; nothing here computes or checks it.
     */
    public String mMd5;
    /**
     * Links the sub-device to its host device, the same field that RcStateInfo carries as
     * mHostDeviceId.
     */
    public int mHostDeviceId;

    public SubDevInfo(int subId, DeviceMainType mainType, int subType, int ctrlId, int fileId, CarrierType carrier, String name, ArrayList<String> notes, String md5, int hostDeviceId) {
        this.mSubId = subId;
        this.mMainType = mainType;
        this.mSubType = subType;
        this.mCtrlId = ctrlId;
        this.mFileId = fileId;
        this.mCarrier = carrier;
        this.mName = name;
        this.mNotes = notes;
        this.mMd5 = md5;
        this.mHostDeviceId = hostDeviceId;
    }
}
