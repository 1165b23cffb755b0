/*
 * Serializable result record, the type LowEnergyHandle.getLowEnergyInfo returns. It holds the
 * mIsSync flag, a MAC string, current and last version numbers, update flag, report time, timezone
 * and power as ints, plus a WifiPIRInfo. The constructor arguments map one-to-one onto the nine
 * public fields in declaration order, and the getters return them unchanged.
 */
package com.gl;

import java.io.Serializable;

public final class LowEnergyInfo implements Serializable {
    public boolean mIsSync;
    public String mMac;
    public int mCurVer;
    public int mLastVer;
    public int mUpdateFlag;
    public int mReportTime;
    public int mTimezone;
    public int mPower;
    public WifiPIRInfo mPIRInfo;

    public LowEnergyInfo(boolean isSync, String mac, int curVer, int lastVer, int updateFlag, int reportTime, int timezone, int power, WifiPIRInfo PIRInfo) {
        this.mIsSync = isSync;
        this.mMac = mac;
        this.mCurVer = curVer;
        this.mLastVer = lastVer;
        this.mUpdateFlag = updateFlag;
        this.mReportTime = reportTime;
        this.mTimezone = timezone;
        this.mPower = power;
        // Stores the WifiPIRInfo reference as given, so the same object is shared with the caller.
        // A null value is accepted, and toString then prints mPIRInfo=null.
        this.mPIRInfo = PIRInfo;
    }

    public int getCurVer() {
        return mCurVer;
    }

    public boolean getIsSync() {
        return mIsSync;
    }

    public int getLastVer() {
        return mLastVer;
    }

    public String getMac() {
        return mMac;
    }

    public WifiPIRInfo getPIRInfo() {
        return mPIRInfo;
    }

    public int getPower() {
        return mPower;
    }

    public int getReportTime() {
        return mReportTime;
    }

    public int getTimezone() {
        return mTimezone;
    }

    public int getUpdateFlag() {
        return mUpdateFlag;
    }

    @Override
    public String toString() {
        // Appends mPIRInfo through its own toString, so that object's text appears nested inside
        // this one.
        return "LowEnergyInfo{" +
                "mIsSync=" + mIsSync +
                "," + "mMac=" + mMac +
                "," + "mCurVer=" + mCurVer +
                "," + "mLastVer=" + mLastVer +
                "," + "mUpdateFlag=" + mUpdateFlag +
                "," + "mReportTime=" + mReportTime +
                "," + "mTimezone=" + mTimezone +
                "," + "mPower=" + mPower +
                "," + "mPIRInfo=" + mPIRInfo +
                "}";
    }
}
