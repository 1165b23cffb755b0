/*
 * Serializable bundle of the ten values a login carries: login type, account, password, image
 * code, wxId, company, push token, the mIsFCMToken flag, app version and area. Each getter returns
 * its field unchanged, and toString writes all ten in field order as name=value pairs separated by
 * commas.
 */
package com.gl;

import java.io.Serializable;

public final class LoginInfo implements Serializable {
    public String mLoginType;
    public String mAccount;
    public String mPassword;
    public String mImageCode;
    public String mWxId;
    public CompanyType mCompany;
    public String mPushToken;
    public boolean mIsFCMToken;
    public String mAppVersion;
    public String mArea;

    /**
     * Parameters follow the field order exactly. Eight of the ten are String, so two swapped
     * String arguments, such as account and password, still compile and end up in the wrong
     * fields. Match positions carefully when calling it.
     */
    public LoginInfo(String loginType, String account, String password, String imageCode, String wxId, CompanyType company, String pushToken, boolean isFCMToken, String appVersion, String area) {
        this.mLoginType = loginType;
        this.mAccount = account;
        this.mPassword = password;
        this.mImageCode = imageCode;
        this.mWxId = wxId;
        this.mCompany = company;
        this.mPushToken = pushToken;
        this.mIsFCMToken = isFCMToken;
        this.mAppVersion = appVersion;
        this.mArea = area;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getArea() {
        return mArea;
    }

    public CompanyType getCompany() {
        return mCompany;
    }

    public String getImageCode() {
        return mImageCode;
    }

    public boolean getIsFCMToken() {
        return mIsFCMToken;
    }

    public String getLoginType() {
        return mLoginType;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPushToken() {
        return mPushToken;
    }

    public String getWxId() {
        return mWxId;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "mLoginType=" + mLoginType +
                "," + "mAccount=" + mAccount +
                "," + "mPassword=" + mPassword +
                "," + "mImageCode=" + mImageCode +
                "," + "mWxId=" + mWxId +
                "," + "mCompany=" + mCompany +
                "," + "mPushToken=" + mPushToken +
                "," + "mIsFCMToken=" + mIsFCMToken +
                "," + "mAppVersion=" + mAppVersion +
                "," + "mArea=" + mArea +
                "}";
    }
}
