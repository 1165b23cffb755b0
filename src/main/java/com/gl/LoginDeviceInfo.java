/*
 * Serializable description of the device used to log in: an int OS code plus brand, model and
 * system version strings. The constructor fills the four public fields in that order, and the
 * getters return them as stored, including null strings. toString prints each field, showing a
 * null as the text null.
 */
package com.gl;

import java.io.Serializable;

final public class LoginDeviceInfo implements Serializable {
    public int mOsSystem;
    public String mBrand;
    public String mModel;
    public String mSystemVersion;

    public LoginDeviceInfo(int osSystem, String brand, String model, String systemVersion) {
        this.mOsSystem = osSystem;
        this.mBrand = brand;
        this.mModel = model;
        this.mSystemVersion = systemVersion;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getModel() {
        return mModel;
    }

    public int getOsSystem() {
        return mOsSystem;
    }

    public String getSystemVersion() {
        return mSystemVersion;
    }

    @Override
    public String toString() {
        return "LoginDeviceInfo{" +
                "mOsSystem=" + mOsSystem +
                "," + "mBrand=" + mBrand +
                "," + "mModel=" + mModel +
                "," + "mSystemVersion=" + mSystemVersion +
                "}";
    }
}
