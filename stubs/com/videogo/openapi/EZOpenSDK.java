// Stand-in for the EZVIZ (Ezviz / Yingshi) open SDK entry (com.videogo.openapi.EZOpenSDK), a cloud
// camera SDK that can't be had. No EZVIZ account can log in here, so there is never an access
// token, and every cloud request fails with BaseException ERROR_NOT_LOGGED_IN. Players can be
// created; they report a failed start (see EZPlayer).
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.util.LocalInfo;

import java.util.Calendar;
import java.util.List;

public class EZOpenSDK {
    public static final int ERROR_NOT_LOGGED_IN = 110002;

    private static final EZOpenSDK instance = new EZOpenSDK();

    /** Streams never open here, so there is no P2P path to switch. */
    public static void enableP2P(boolean enable) {
    }

    public static boolean initLib(Application application, String appKey) {
        LocalInfo.init(application);
        EzvizAPI.init();
        return true;
    }

    public static EZOpenSDK getInstance() {
        return instance;
    }

    /** The logged-in account's token; null, as no account is logged in. */
    public EZAccessToken getEZAccessToken() {
        return null;
    }

    private BaseException notLoggedIn() {
        return new BaseException("EZVIZ account not logged in", ERROR_NOT_LOGGED_IN);
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        throw notLoggedIn();
    }

    public List<EZDeviceInfo> getSharedDeviceList(int pageIndex, int pageSize) throws BaseException {
        throw notLoggedIn();
    }

    public List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        throw notLoggedIn();
    }

    public boolean formatStorage(String deviceSerial, int partitionIndex) throws BaseException {
        throw notLoggedIn();
    }

    public boolean setDeviceName(String deviceSerial, String deviceName) throws BaseException {
        throw notLoggedIn();
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        throw notLoggedIn();
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        throw notLoggedIn();
    }

    public List<CloudPartInfoFile> searchRecordFileFromCloud(String deviceSerial, int cameraNo, Calendar start, Calendar end)
            throws BaseException {
        throw notLoggedIn();
    }

    public List<EZAlarmInfo> getAlarmList(String deviceSerial, int pageIndex, int pageSize, Calendar begin, Calendar end)
            throws BaseException {
        throw notLoggedIn();
    }

    public boolean addDevice(String deviceSerial, String verifyCode) throws BaseException {
        throw notLoggedIn();
    }

    /** Shows the EZVIZ account login page; that service is not reachable here, so nothing opens. */
    public void openLoginPage() {
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial + "/" + cameraNo);
    }

    public EZPlayer createPlayerWithUrl(String url) {
        return new EZPlayer(url);
    }
}
