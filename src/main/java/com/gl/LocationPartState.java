/*
 * Serializable record tying a home id and an mMd5 string to an in-home flag, an int time and a
 * list of host strings. The constructor fills the five public fields in that order, and toString
 * prints them in the same order.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

public final class LocationPartState implements Serializable {
    public String mHomeId;
    public String mMd5;
    public boolean mInHome;
    public int mTime;

    /**
     * Holds the caller's list itself, and getHosts hands back that same reference, so adding to
     * the returned list changes this object.
     */
    public ArrayList<String> mHosts;

    public LocationPartState(String homeId, String md5, boolean inHome, int time, ArrayList<String> hosts) {
        this.mHomeId = homeId;
        this.mMd5 = md5;
        this.mInHome = inHome;
        this.mTime = time;
        this.mHosts = hosts;
    }

    public String getHomeId() {
        return mHomeId;
    }

    public ArrayList<String> getHosts() {
        return mHosts;
    }

    public boolean getInHome() {
        return mInHome;
    }

    public String getMd5() {
        return mMd5;
    }

    public int getTime() {
        return mTime;
    }

    @Override
    public String toString() {
        return "LocationPartState{" +
                "mHomeId=" + mHomeId +
                "," + "mMd5=" + mMd5 +
                "," + "mInHome=" + mInHome +
                "," + "mTime=" + mTime +
                "," + "mHosts=" + mHosts +
                "}";
    }
}
