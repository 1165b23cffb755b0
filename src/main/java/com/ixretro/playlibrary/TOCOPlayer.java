/*
 * Java front end for the native TOCO_Player library, which the static block loads. Most public
 * methods forward straight to a private native method, passing the long handle that newPlayer
 * returns. readConfig additionally rewrites the low-battery reply into status/percent JSON.
 * fetchWifiList and initDevice skip the native player and talk to the device through SocketUtil,
 * which gets its addresses from the native IP and port getters in this class. Both socket flows
 * block the calling thread for at least one second.
 */
package com.ixretro.playlibrary;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import logging.LogUtil;

public class TOCOPlayer {
    /*
     *****************************************************
     * Player interface
     *****************************************************
     */

    public static int readAllConfigs(long handle, byte[] buffer) {
        // Forwards the buffer to native code to be filled and returns its status code unchanged.
        return getAllConfigs(handle, buffer);
    }

    private static native int getAllConfigs(long handle, byte[] buffer);


    /**
     * value is passed as setConfig's first argument and paramType as its second, in that order.
     */
    public static int updateConfig(long handle, String value, int paramType) {
        return setConfig(handle, value, paramType);
    }

    private static native int setConfig(long handle, String param, int value);


    /**
     * Passes param.ordinal() to native code, so reordering or inserting DeviceParam constants
     * changes the index native code receives. A native return of 0 for DeviceType_low_battery
     * triggers a rewrite of the buffer's JSON; any other result passes through unchanged.
     */
    public static int readConfig(long handle, DeviceParam param, byte[] buffer) {
        int ret = TOCOPlayer.getConfig(handle, param.ordinal(), buffer);
        if (ret == 0 && param == DeviceParam.DeviceType_low_battery) {
            // Decodes the whole buffer, and trim() removes the trailing NUL padding left by native
            // code before JSON parsing.
            String msg = new String(buffer, 0, buffer.length).trim();
            try {
                JSONObject jsonObject = new JSONObject(msg);
                int battery = jsonObject.getInt("low_battery");

                String batteryStr = toBatteryStatusJson(battery);
                byte[] bytes = batteryStr.getBytes();
                // Writes the rewritten JSON over the start of the buffer, truncated to
                // buffer.length if longer.
                System.arraycopy(bytes, 0, buffer, 0, Math.min(bytes.length, buffer.length));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("TOCOPlayer", " parse low_battery json error !");
                // A malformed reply or a missing "low_battery" key gives -1 even though the native
                // call succeeded.
                return -1;
            }
        }
        return ret;
    }

    /**
     * Splits the packed value into status (high 16 bits) and percent (low 16 bits). For example,
     * 0x00010050 gives status 1 and percent 80, producing {"status":1,"percent":80}.
     */
    private static String toBatteryStatusJson(int batteryValue) {
        int status = batteryValue >> 16;
        int percent = batteryValue & 0x0ffff;


        // When status is 0 and percent is 1–9, percent is read as a status code instead. For
        // example, 0x00000002 maps to DEV_BATTERY_CHARGING.ordinal(), which is 3, giving
        // {"status":3,"percent":0}. Values 4–9 leave status 0, and percent is always reset to 0 in
        // this branch.
        if (status == 0 && percent < 10 && percent > 0) {
            switch (percent) {
                case 0:
                    status = BatteryStatus.DEV_BATTERY_NORMAL.ordinal();
                    break;
                case 1:
                    status = BatteryStatus.DEV_BATTERY_LOW.ordinal();
                    break;
                case 2:
                    status = BatteryStatus.DEV_BATTERY_CHARGING.ordinal();
                    break;
                case 3:
                    status = BatteryStatus.DEV_BATTERY_CHARGED.ordinal();
                    break;
                default:
                    break;
            }
            percent = 0;
        }
        String batteryStatusStr = "{\"status\":" + status + ",\"percent\":" + percent + "}";
        LogUtil.d("TOCOPlayer", batteryStatusStr);
        return batteryStatusStr;
    }

    private static native int getConfig(long handle, int type, byte[] buffer);

    /**
     * Each constant's ordinal is the type index passed to native getConfig.
     */
    public enum DeviceParam {
        DeviceType_sw_ver,
        DeviceType_mcu_ver,
        DeviceType_mac,
        DeviceType_upg_ver,
        DeviceType_tz,
        DeviceType_low_battery,
        DeviceType_low_power_mode,
        DeviceType_sd_total,
        DeviceType_sd_used,
        DeviceType_rec_on,
        DeviceType_led_on,
        DeviceType_pir_on,
        DeviceType_light_sensitivity,
        DeviceType_ring_volume,
        DeviceType_intercom_volume,
        DeviceType_scene,
        DeviceType_log_save,
        DeviceType_client,
        DeviceType_rec_state,
        DeviceType_sd_state,
        DeviceType_utn_open,
        DeviceType_anti_freq,
        DeviceType_wifi_strenth,
        DeviceType_FUNC_FLAG,
        DeviceType_device_mode,
        DeviceType_sub_chan,
        DeviceType_log_level,
        DeviceType_photo_flip,
        DeviceType_max,
        DeviceType_sd_format,
    }

    /**
     * Ordinals of these constants become the "status" number in the JSON built by
     * toBatteryStatusJson.
     */
    public enum BatteryStatus {
        DEV_BATTERY_UNKNOW,
        DEV_BATTERY_NORMAL,
        DEV_BATTERY_LOW,
        DEV_BATTERY_CHARGING,
        DEV_BATTERY_CHARGED,
        DEV_BATTERY_WIRE,
    }

    /**
     * The ordinal is sent to the device as the "lang" field by initDevice.
     */
    public enum DeviceLanguage {
        DEV_LANG_CN_SIM,
        DEVICE_LANG_CN_TRAN,
        DEVICE_LANG_EN,
    }

    static private native String getDevNewConfigIP();

    static private native int getDevNewConfigPort();

    static private native String getDevOldConfigIP();

    static private native int getDevOldConfigPort();

    /**
     * Package-private accessors used by SocketUtil.connectSocket to find the device address.
     */
    static String getNewDevIp() {
        return getDevNewConfigIP();
    }

    static int getNewDevPort() {
        return getDevNewConfigPort();
    }

    static String getOldDevIp() {
        return getDevOldConfigIP();
    }

    static int getOldDevPort() {
        return getDevOldConfigPort();
    }


    public static int readRecDates(long handle, byte[] recDatesBuff) {
        return getRecDateList(handle, recDatesBuff);
    }

    private static native int getRecDateList(long handle, byte[] buff);


    public static int readRecDays(long handle, String date, byte[] recHoursBuff) {
        return getRecDayList(handle, date, recHoursBuff);
    }

    private static native int getRecDayList(long handle, String date, byte[] buff);




    public static int queryVideoHeight(long handle) {
        return getVideoHeight(handle);
    }

    private static native int getVideoHeight(long handle);


    public static int queryVideoWidth(long handle) {
        return getVideoWidth(handle);
    }

    private static native int getVideoWidth(long handle);




    public static int setMute(long handle, int set) {
        return mute(handle, set);
    }

    private static native int mute(long handle, int set);

    /*
     *****************************************************
     * scan-WiFi interface
     *****************************************************
     */

    public static int fetchWifiList(byte[] wifiListBuff) {
        // Blocks the calling thread for one second before connecting.
        SystemClock.sleep(1000);
        String recStr = null;

        // Passing false means only the new address is tried, so the result is 3 or -1.
        int socketMode = SocketUtil.connectSocket(false);
        switch (socketMode) {
            case -1: // connect failed
                break;
            case 2: // old
                break;
            case 3: // new
                if (SocketUtil.send("##Get_wifi_list")) {
                    // Reads at most 66560 bytes of reply, and the copy into wifiListBuff is cut to
                    // that buffer's length.
                    recStr = SocketUtil.receive(66560);
                    if (null != recStr) {
                        byte[] bytes = recStr.getBytes();
                        System.arraycopy(bytes, 0, wifiListBuff, 0, Math.min(bytes.length, wifiListBuff.length));
                        // On success, the socket stays open until the next connectSocket or
                        // closeAll call.
                        return 0;
                    }
                }
            // A failed send or a null reply in case 3 falls through to here, then the connection
            // is closed and -1 is returned.
            default:
                break;
        }
        SocketUtil.closeAll();
        return -1;
    }

    /**
     * Connects with fallback to the old address allowed, sends the settings as one JSON object,
     * and copies up to 512 bytes of reply into devUuidBuff. Returns 0 on a reply, -1 otherwise,
     * and closes the connection on every path after connecting.
     */
    public static int initDevice(String ssid, String password, String devPassword,
                          String uuid, String timezone, DeviceLanguage language, byte[] devUuidBuff) {
        SystemClock.sleep(1000);

        String recStr = null;
        int socketMode = SocketUtil.connectSocket(true);

        switch (socketMode) {
            case -1: // connect failed
                // Returns early with -1; connectSocket has already closed the failed sockets.
                return socketMode;

            default:
                break;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("ssid", ssid);
        map.put("pwd", password);
        map.put("admin_pwd", devPassword);
        map.put("uuid", uuid);
        map.put("tz", timezone);
        map.put("lang", language.ordinal());
        // Built from a HashMap, so the order of fields in the sent JSON is not fixed.
        JSONObject jsonObject = new JSONObject(map);
        String initStr = jsonObject.toString().trim();

        if (SocketUtil.send(initStr)) {

            recStr = SocketUtil.receive(256 * 2);
            if (null != recStr) {
                byte[] bytes = recStr.getBytes();
                System.arraycopy(bytes, 0, devUuidBuff, 0, Math.min(bytes.length, devUuidBuff.length));
                SocketUtil.closeAll();
                return 0;
            }
        }

        SocketUtil.closeAll();
        return -1;
    }

    private static native int stopPlayRec(long handle);

    private static native int startPlayRec(long handle, String url, String imagePath);

    private static native int startLocalRecoder(long handle, String dstFile);

    private static native int stopLocalRecoder(long handle);

    private static native byte[] snap(long handle);

    private static native int startIntercome(long handle);

    private static native int stopIntercome(long handle);

    private static native int putIntercomeData(long handle, byte[] data, int length);

    private static native int connectBreak(long handle);

    private static native int setSurface(long handle, Object surface);

    private static native int stopPlay(long handle);

    private static native int startPlay(long handle);

    private static native int connect(long handle, String ip, String port, String iot, String name, String password, String clientID);

    private static native long createPlayer(Object surface);

    private static native int destroyPlayer(long handle);

    private static native int disConnect(long handle);



    static {
        // A load failure is only logged; any later native call then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("TOCO_Player");
        } catch (UnsatisfiedLinkError exception) {
            Log.e("TOCOPlayer", "!!!!! loadLibrary(TOCO_Player), Error:" + exception.getMessage());
        }
    }

    /**
     * All connection parameters, including the port, are passed to native code as strings.
     */
    public static int connectDevice(long handle, String ip, String port, String iot, String name, String password,
                            String clientID) {
        return connect(handle, ip, port, iot, name, password, clientID);
    }

    public static int abortConnect(long handle) {
        return connectBreak(handle);
    }

    /**
     * The returned handle identifies the player in every other handle-taking method here until
     * releasePlayer is called with it.
     */
    public static long newPlayer(Object surface) {
        return createPlayer(surface);
    }

    public static int releasePlayer(long handle) {
        return destroyPlayer(handle);
    }

    public static int closeConnection(long handle) {
        return disConnect(handle);
    }




    /**
     * Returns the array produced by native code directly.
     */
    public static byte[] takeSnapshot(long handle) {
        return snap(handle);
    }

    public static int startIntercom(long handle) {
        return startIntercome(handle);
    }

    public static int stopIntercom(long handle) {
        return stopIntercome(handle);
    }

    /**
     * length is passed separately from data, so native code may use fewer bytes than the array
     * holds.
     */
    public static int sendIntercomData(long handle, byte[] data, int length) {
        return putIntercomeData(handle, data, length);
    }

    public static int bindSurface(long handle, Object surface) {
        return setSurface(handle, surface);
    }

    public static int startLocalRecording(long handle, String dstFile) {
        return startLocalRecoder(handle, dstFile);
    }

    public static int stopLocalRecording(long handle) {
        return stopLocalRecoder(handle);
    }

    /**
     * dstFile is passed as the native imagePath argument.
     */
    public static int startPlayAndRecording(long handle, String url, String dstFile) {
        return startPlayRec(handle, url, dstFile);
    }

    public static int stopPlayAndRecording(long handle) {
        return stopPlayRec(handle);
    }

    public static int startPlayback(long handle) {
        return startPlay(handle);
    }

    public static int stopPlayback(long handle) {
        return stopPlay(handle);
    }
}
