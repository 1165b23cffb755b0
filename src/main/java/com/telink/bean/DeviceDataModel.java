/*
 * Mutable bean for one scanned Bluetooth device, carrying identity, version and firmware data,
 * upgrade progress, the raw scan record and signal strength. DeviceViewAdapter reads its name,
 * MAC, current version, RSSI and update percent to draw each row. All fields default to null or
 * zero until their setters are called.
 */
package com.telink.bean;

import android.bluetooth.BluetoothDevice;

/**
 * @description 扫描设备的数据模型
 */

public class DeviceDataModel extends BaseModel {
    private String    deviceName;             //设备名称
    private String    deviceMac;              //设备mac地址
    private String    devicePid;              //设备类型
    private String    deviceCurVersion;       //当前版本
    private String    deviceNewVersion;       //最新版本
    private String    deviceUpdateInfo;       //更新说明
    private String    deviceFirmwareUrl;      //更新下载地址
    private String    devicePicUrl;           //设备图片地址
    /**
     * DeviceViewAdapter passes this straight to the row's progress bar and shows it as a number
     * followed by a percent sign.
     */
    private int       deviceUpdatePercent;    //升级进度
    /**
     * Stored and returned as the same array reference, so changes made through either side are
     * shared.
     */
    private byte[]    scanRecord;             //扫描数据
    /**
     * RSSI in dBm; DeviceViewAdapter maps -40 and above to the strongest icon and anything below
     * -80 to the weakest.
     */
    private int       Rssi;                   //信号强度
    private BluetoothDevice device;           //蓝牙设备

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getDeviceCurVersion() {
        return deviceCurVersion;
    }

    public String getDeviceFirmwareUrl() {
        return deviceFirmwareUrl;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceNewVersion() {
        return deviceNewVersion;
    }

    public String getDevicePicUrl() {
        return devicePicUrl;
    }

    public String getDevicePid() {
        return devicePid;
    }

    public String getDeviceUpdateInfo() {
        return deviceUpdateInfo;
    }

    public int getDeviceUpdatePercent() {
        return deviceUpdatePercent;
    }

    public int getRssi() {
        return Rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setDeviceCurVersion(String deviceCurVersion) {
        this.deviceCurVersion = deviceCurVersion;
    }

    public void setDeviceFirmwareUrl(String deviceFirmwareUrl) {
        this.deviceFirmwareUrl = deviceFirmwareUrl;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceNewVersion(String deviceNewVersion) {
        this.deviceNewVersion = deviceNewVersion;
    }

    public void setDevicePicUrl(String devicePicUrl) {
        this.devicePicUrl = devicePicUrl;
    }

    public void setDevicePid(String devicePid) {
        this.devicePid = devicePid;
    }

    public void setDeviceUpdateInfo(String deviceUpdateInfo) {
        this.deviceUpdateInfo = deviceUpdateInfo;
    }

    public void setDeviceUpdatePercent(int deviceUpdatePercent) {
        this.deviceUpdatePercent = deviceUpdatePercent;
    }

    /**
     * The parameter name differs from the field's casing, so the assignment needs no this prefix.
     */
    public void setRssi(int rssi) {
        Rssi = rssi;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }
}
