/*
 * Carries the settings that Api.createApi passes to native code: a root path, a Chinese-locale
 * flag, server info, a company type and an app type. The constructor copies each argument into a
 * public field without checks, so null values are kept as given. The getters return the fields as
 * stored, and toString lists all five.
 */
package com.gl;

import java.io.Serializable;

public final class ApiConfigure implements Serializable {
    public String mRootPath;
    public boolean mIsZhCn;
    public ServerInfo mServerInfo;
    public CompanyType mCompanyType;
    public AppType mAppType;

    public ApiConfigure(String rootPath,
                        boolean isZhCn,
                        ServerInfo serverInfo,
                        CompanyType companyType,
                        AppType appType) {
        this.mRootPath = rootPath;
        this.mIsZhCn = isZhCn;
        this.mServerInfo = serverInfo;
        this.mCompanyType = companyType;
        this.mAppType = appType;
    }

    public AppType getAppType() {
        return mAppType;
    }

    public CompanyType getCompanyType() {
        return mCompanyType;
    }

    public boolean getIsZhCn() {
        return mIsZhCn;
    }

    public String getRootPath() {
        return mRootPath;
    }

    public ServerInfo getServerInfo() {
        return mServerInfo;
    }

    @Override
    public String toString() {
        return "ApiConfigure{" +
                "mRootPath=" + mRootPath +
                "," + "mIsZhCn=" + mIsZhCn +
                "," + "mServerInfo=" + mServerInfo +
                "," + "mCompanyType=" + mCompanyType +
                "," + "mAppType=" + mAppType +
                "}";
    }
}
