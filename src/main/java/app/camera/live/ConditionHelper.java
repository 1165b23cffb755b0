/*
 * Static helpers that turn scene conditions and home devices into what the scene screens show:
 * icons, titles, descriptions and the grouped list of devices that can serve as a condition. They
 * also run the checks needed before a condition is written into the scene being edited. Device
 * data comes from the native library through Global.soLib for the home in Global.homeInfo, and the
 * duplicate and save logic reads and writes the trigger and addition lists of the shared
 * Global.macroFullInfo. getConditionDeviceDataList passes each candidate from
 * getControllableDeviceList through createConditionDevInfo, which getConditionDevInfo also uses to
 * rebuild the entry for a stored condition. saveCondition calls isConditionAlreadyExist before
 * writing, and checkValidTimeRange reports a clash through showTimeConflictToast.
 */
package app.camera.live;

import app.devicestate.DeviceDisplayHelper;
import app.util.DialogUtil;
import app.util.ToastUtil;
import app.util5.ActionTextHelper;
import app.util5.DeviceAddUtils;
import app.util5.TimeFormat;
import app.device.DeviceUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.ConditionDevType;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.sylarex.smartPartner.main.scene.SceneInfoDetailActivity;
import com.sylarex.thinker.bean.ConditionDeviceData;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.ConnectModuleConditionInfo;
import com.gl.DeviceInfo;
import com.gl.SylarexType;
import com.gl.RelaySwitchCtrlInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SwitchActionType;
import com.gl.SwitchCtrlInfo;
import com.google.gson.Gson;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state of its own; every method is static and reads the shared Global objects, so
 * results depend on the home and scene loaded there when the call is made. All user-visible text
 * is built from string resources of the Context passed in, so the output follows the app's current
 * locale.
 */
public class ConditionHelper {


    /**
     * Turns a delay given in seconds into readable text by splitting it into hours, minutes and
     * seconds with integer division, each number followed by its unit string. The input is
     * overwritten with the remainder after the hours are taken out, so later steps only see the
     * part below one hour.
     */
    public static String formatDelaySeconds(Context context, int seconds) {
        String time = "";

        // A zero delay gets its own resource text instead of a "0" plus the seconds unit. Negative
        // input does not reach this branch and falls through to the arithmetic below.
        if (seconds == 0) {
            time = context.getResources().getString(R.string.text_excute_at_once);
            return time;
        }
        // Worked example: 3725 seconds gives hour = 3725 / 3600 = 1, a remainder of 125, min = 125
        // / 60 = 2 and sec = 125 % 60 = 5, so the result reads 1, hour unit, 2, minute unit, 5,
        // second unit.
        int hour = seconds / 3600;
        seconds = seconds % 3600;
        int min = seconds / 60;
        int sec = seconds % 60;

        // The branch is chosen by the largest non-zero unit, and the smaller units are still
        // printed even when they are zero. 120 seconds gives 2 minutes plus 0 seconds, and 3600
        // gives 1 hour, 0 minutes, 0 seconds. Only a delay under one minute is shown as bare
        // seconds.
        if (hour == 0 && min == 0) {
            time = new StringBuffer()
                    .append(sec)
                    .append(context.getResources().getString(R.string.text_second))
                    .toString();
        } else if (hour == 0 && min != 0) {

            // Reached when hours are zero and minutes are not, e.g. 65 seconds gives min = 1 and
            // sec = 5, so the text is 1, minute unit, 5, second unit.
            time = new StringBuffer()
                    .append(min)
                    .append(context.getResources().getString(R.string.text_scene_minute))
                    .append(sec)
                    .append(context.getResources().getString(R.string.text_second))
                    .toString();
        } else {
            time = new StringBuffer()
                    .append(hour)
                    .append(context.getResources().getString(R.string.text_scene_hour1))
                    .append(min)
                    .append(context.getResources().getString(R.string.text_scene_minute))
                    .append(sec)
                    .append(context.getResources().getString(R.string.text_second))
                    .toString();
        }
        return time;
    }

    /**
     * 获取条件设备的图标
     */
    public static Drawable getConditionDevIcon(Context context, ConditionDevInfo devInfo) {
        // Picks the online icon for a condition device from its main type and, for SYLAREX and
        // SLAVE devices, from the subtype. The thinker icon loaded here is the fallback: any main
        // type or subtype not listed below keeps it, so the method never returns a different
        // default.
        Drawable icon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_online);
        switch (devInfo.mMainType) {
            case RF315M:
                icon = context.getResources().getDrawable(R.drawable.dev_rf315m_other_online);
                break;
            case SYLAREX:
                // The SYLAREX subtype number is turned into an enum by DeviceUtils.getSylarexType.
                // The four feedback-switch subtypes each get their own icon, while the three
                // THINKER variants share one icon and the two MINI variants share another.
                switch (DeviceUtils.getSylarexType(devInfo.subType)) {
                    case FEEDBACK_SWITCH_1:
                        icon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb1_switch_online);
                        break;
                    case FEEDBACK_SWITCH_2:
                        icon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb2_switch_online);
                        break;
                    case FEEDBACK_SWITCH_3:
                        icon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb3_switch_online);
                        break;
                    case FEEDBACK_SWITCH_4:
                        icon = context.getResources().getDrawable(R.drawable.dev_gl_wifi_fb4_switch_online);
                        break;
                    case THINKER:
                    case THINKER_485:
                    case THINKER_BLE:
                        icon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_online);
                        break;
                    case THINKER_MINI:
                    case THINKER_MINI_86:
                        icon = context.getResources().getDrawable(R.drawable.dev_gl_thinker_mini_online);
                        break;
                    case ACCESSORY:
                        icon = context.getResources().getDrawable(R.drawable.dev_gl_location_host_online);
                        break;
                    default:
                        break;
                }
                break;
            case SLAVE:
                // Slave subtypes are resolved through the native library, not through DeviceUtils
                // as the SYLAREX branch is.
                switch (Global.soLib.roomHandle.getSlaveType(devInfo.subType)) {
                    case MACRO_KEY_1:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_macro_panel_1_online);
                        break;
                    case MACRO_KEY_4:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_macro_panel_4_online);
                        break;
                    case DOOR_LOCK_V2:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_doorlock_online);
                        break;
                    case SECURITY_RC:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_security_rc_online);
                        break;
                    case DOOR_SENSOR:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_door_sensor_online);
                        break;
                    case MOTION_SENSOR:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_motion_sensor_online);
                        break;
                    case SMOKE_SENSOR:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_smoke_sensor_online);
                        break;
                    case WATER_LEAK_SENSOR:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_water_leak_sensor_online);
                        break;
                    case SHAKE_SENSOR:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_shake_sensor_online);
                        break;
                    case CONNECT_MODULE:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_connect_module_online);
                        break;
                    case RELAY_BETTER:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_relay_online);
                        break;
                    // Each live-line and neutral variant of the same gang count shares one icon,
                    // so FB1_1 and FB1_NEUTRAL_1 look the same in the list.
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_fb1_online);
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_fb2_online);
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_fb3_online);
                        break;
                    case IO_MODULAR:
                    case IO_MODULAR_NEUTRAL:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_io_module_online);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    case FBE_LIVE_1:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_fb_switch_with_scenario1_online);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case FBE_LIVE_2:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_fb_switch_with_scenario2_online);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    case FBE_LIVE_3:
                    // FEEDBACK_SWITCH_4_SCENARIO_2 shares the three-gang scenario icon with
                    // FEEDBACK_SWITCH_WITH_SCENARIO_3 and FBE_LIVE_3.
                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_fb_switch_with_scenario3_online);
                        break;
                    case THI_SENSOR:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_thi_sensor_online);
                        break;
                    case CARD_MODULE:
                        icon = context.getResources().getDrawable(R.drawable.dev_slave_card_module_online);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return icon;
    }


    /**
     * Rebuilds the display entry for a condition that is already stored. It searches the home's
     * device list for the device the condition refers to and passes the match to
     * createConditionDevInfo, with isLimitSlave false so no duplicate filtering against the
     * scene's existing conditions is applied.
     */
    public static ConditionDevInfo getConditionDevInfo(Context context, ConditionInfo info, boolean isAddTrigger, boolean isSlaveRoom) {
        ConditionDevInfo devInfo = null;
        DeviceInfo matchedDevice = null;
        List<DeviceInfo> infos;
        // 定位类设备
        if (info.mType == ConditionType.LOCATION) {
            // Location conditions are looked up in the separate location-part list, and every
            // other condition type in the full device list of the home. A location condition
            // therefore cannot match an ordinary device even when the sub id and md5 agree.
            infos = Global.soLib.roomHandle.getLocationPartList(Global.homeInfo.mHomeId);
        } else {
            infos = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        }
        for (DeviceInfo deviceInfo : infos) {
            // A device matches only when both the sub id and the md5 are equal. If nothing
            // matches, matchedDevice stays null and the builder below returns null.
            if (deviceInfo.mSubId == info.mSubId && deviceInfo.mMd5.equals(info.mMd5)) {
                matchedDevice = deviceInfo;
                break;
            }
        }
        // If no device matched, a null device goes to createConditionDevInfo and null comes back.
        // The isAddTrigger and isSlaveRoom flags pass through unchanged and decide, by device
        // type, whether an entry is built at all.
        devInfo = createConditionDevInfo(context, matchedDevice, isAddTrigger, isSlaveRoom, false);
        return devInfo;
    }

    /***
     * @param deviceInfo  条件所检查的设备
     */
    public static ConditionDevInfo createConditionDevInfo(Context context, DeviceInfo deviceInfo, boolean isAddTrigger, boolean isSlaveRoom, boolean isLimitSlave) {
        // Builds the entry describing a device as a possible condition, or returns null when the
        // device type is not supported, or not supported for the requested use. isAddTrigger marks
        // the trigger list rather than the additions list, and isSlaveRoom widens the types that
        // are accepted. When isLimitSlave is set, the block at the end also drops devices already
        // used by a condition in the scene being edited.
        ConditionDevInfo devInfo = null;
        // With a null device the result stays null, and the limit block below is skipped because
        // it first tests devInfo for null.
        if (deviceInfo != null) {
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    switch (DeviceUtils.getSylarexType(deviceInfo.mSubType)) {
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            // SYLAREX feedback switches are offered only for the additions list:
                            // with isAddTrigger true, devInfo stays null and the device is left
                            // out.
                            if (!isAddTrigger) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = deviceInfo.mMainType;
                                devInfo.md5 = deviceInfo.mMd5;
                                devInfo.mSubId = deviceInfo.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_fackback_fb);
                                devInfo.name = deviceInfo.mName;
                                devInfo.roomId = deviceInfo.mRoomId;
                                devInfo.devId = deviceInfo.mDeviceId;
                                devInfo.subType = deviceInfo.mSubType;
                                devInfo.type = ConditionDevType.SWITCH;
                            }
                            break;
                        default: {
                            /**支持温湿度的主机可作为温湿度条件**/
                            if (deviceInfo.getSylarexTypeInfo().getIsSupportTempHum()) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = deviceInfo.mMainType;
                                devInfo.md5 = deviceInfo.mMd5;
                                // The sub id is forced to 0 for the host's temperature and
                                // humidity entry instead of being copied from the device, unlike
                                // every other branch. A stored condition is later matched by sub
                                // id and md5, so this value has to agree with how such conditions
                                // are saved.
                                devInfo.mSubId = 0;
                                devInfo.title = context.getResources().getString(R.string.text_con_tem_hum);
                                devInfo.name = deviceInfo.mName;
                                devInfo.roomId = deviceInfo.mRoomId;
                                devInfo.type = ConditionDevType.HUMANDTEM;
                                devInfo.subType = deviceInfo.mSubType;
                                devInfo.devId = deviceInfo.mDeviceId;
                            }
                            break;
                        }
                    }
                    break;
                case RF315M:
                    // RF315M devices are accepted only when building triggers or when isSlaveRoom
                    // is set. A plain additions request leaves them out.
                    if (isAddTrigger || isSlaveRoom) {
                        devInfo = new ConditionDevInfo();
                        devInfo.mMainType = deviceInfo.mMainType;
                        devInfo.md5 = deviceInfo.mMd5;
                        devInfo.mSubId = deviceInfo.mSubId;
                        devInfo.title = context.getResources().getString(R.string.text_third_part_dev);
                        devInfo.name = deviceInfo.mName;
                        devInfo.roomId = deviceInfo.mRoomId;
                        devInfo.type = ConditionDevType.RF315;
                        devInfo.subType = deviceInfo.mSubType;
                        devInfo.devId = deviceInfo.mDeviceId;
                    }
                    break;
                case SLAVE:
                    switch (Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                        case MACRO_KEY_1:
                        case MACRO_KEY_4:
                            if (isSlaveRoom || isAddTrigger) {
                                // Macro keys need the slave state from the native library. It is
                                // fetched before the entry is built because the panel's safe-mode
                                // flag is copied into isRcMode below.
                                SlaveStateInfo stateInfo = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = deviceInfo.mMainType;
                                devInfo.md5 = deviceInfo.mMd5;
                                devInfo.mSubId = deviceInfo.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_scene_pannel);
                                devInfo.name = deviceInfo.mName;
                                devInfo.roomId = deviceInfo.mRoomId;
                                devInfo.subType = deviceInfo.mSubType;
                                devInfo.type = ConditionDevType.SCENE_PANNEL;
                                // For macro panels isRcMode takes the macro panel safe-mode flag,
                                // whereas the security remote below takes mSafeRCMode. Screens
                                // reading isRcMode therefore get a different source flag depending
                                // on the device type.
                                devInfo.isRcMode = stateInfo.mMacroPanelSafeMode;
                                devInfo.devId = deviceInfo.mDeviceId;
                            }
                            break;
                        case DOOR_LOCK_V2: {
                            if (isSlaveRoom || isAddTrigger) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = deviceInfo.mMainType;
                                devInfo.md5 = deviceInfo.mMd5;
                                devInfo.devId = deviceInfo.mDeviceId;
                                devInfo.mSubId = deviceInfo.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_door_lock);
                                devInfo.name = deviceInfo.mName;
                                devInfo.roomId = deviceInfo.mRoomId;
                                devInfo.subType = deviceInfo.mSubType;
                                devInfo.type = ConditionDevType.DOOR_LOCK_V2;
                            }
                            break;
                        }
                        case SECURITY_RC: {
                            if (isSlaveRoom || isAddTrigger) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = deviceInfo.mMainType;
                                devInfo.md5 = deviceInfo.mMd5;
                                devInfo.mSubId = deviceInfo.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_security_remote);
                                devInfo.name = deviceInfo.mName;
                                devInfo.roomId = deviceInfo.mRoomId;
                                devInfo.type = ConditionDevType.RC_REMOTE;
                                devInfo.subType = deviceInfo.mSubType;
                                devInfo.devId = deviceInfo.mDeviceId;
                                // The state is read with devInfo.devId, which was just copied from
                                // the device, so it is the same id the check request below uses.
                                SlaveStateInfo stateInfo = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, devInfo.devId);
                                if (!stateInfo.mSafeRCMode) {
                                    // Besides building the entry, this sends a check request to
                                    // the device whenever its state does not report safe RC mode.
                                    // Calling createConditionDevInfo for a security remote
                                    // therefore has a side effect, and it is repeated on every
                                    // call, for example each time the condition device list is
                                    // rebuilt.
                                    Global.soLib.slaveHandle.thinkerMacroPanelCheckReq(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                                }
                                devInfo.isRcMode = stateInfo.mSafeRCMode;
                            }
                            break;
                        }
                        case DOOR_SENSOR:
                            // Door, motion and water-leak sensors, relay switches, connect
                            // modules, RELAY_BETTER, the feedback and IO modules and the scenario
                            // switches are accepted for every combination of flags. Only their
                            // duplicate filtering still depends on isAddTrigger and isLimitSlave.
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = deviceInfo.mMainType;
                            devInfo.md5 = deviceInfo.mMd5;
                            devInfo.mSubId = deviceInfo.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_door_siner);
                            devInfo.name = deviceInfo.mName;
                            devInfo.roomId = deviceInfo.mRoomId;
                            devInfo.type = ConditionDevType.DOOR_SINER;
                            devInfo.subType = deviceInfo.mSubType;
                            devInfo.devId = deviceInfo.mDeviceId;
                            break;
                        case MOTION_SENSOR:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = deviceInfo.mMainType;
                            devInfo.md5 = deviceInfo.mMd5;
                            devInfo.mSubId = deviceInfo.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_ir_siner);
                            devInfo.name = deviceInfo.mName;
                            devInfo.roomId = deviceInfo.mRoomId;
                            devInfo.type = ConditionDevType.IR_SINER;
                            devInfo.subType = deviceInfo.mSubType;
                            devInfo.devId = deviceInfo.mDeviceId;
                            break;
                        case SMOKE_SENSOR:
                            // Smoke sensors are offered only as triggers; for additions the result
                            // stays null whatever isSlaveRoom says. The shake sensor below follows
                            // the same rule.
                            if (isAddTrigger) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = deviceInfo.mMainType;
                                devInfo.md5 = deviceInfo.mMd5;
                                devInfo.mSubId = deviceInfo.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_slave_type_smoke_sensor);
                                devInfo.name = deviceInfo.mName;
                                devInfo.roomId = deviceInfo.mRoomId;
                                devInfo.type = ConditionDevType.SMOKE_SINER;
                                devInfo.subType = deviceInfo.mSubType;
                                devInfo.devId = deviceInfo.mDeviceId;
                            }
                            break;
                        case WATER_LEAK_SENSOR:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = deviceInfo.mMainType;
                            devInfo.md5 = deviceInfo.mMd5;
                            devInfo.mSubId = deviceInfo.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_slave_type_waterleak_sensor);
                            devInfo.name = deviceInfo.mName;
                            devInfo.roomId = deviceInfo.mRoomId;
                            devInfo.type = ConditionDevType.WATERLEAK_SINER;
                            devInfo.subType = deviceInfo.mSubType;
                            devInfo.devId = deviceInfo.mDeviceId;
                            break;
                        case SHAKE_SENSOR:
                            if (isAddTrigger) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = deviceInfo.mMainType;
                                devInfo.md5 = deviceInfo.mMd5;
                                devInfo.mSubId = deviceInfo.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_slave_type_shake_sensor);
                                devInfo.name = deviceInfo.mName;
                                devInfo.roomId = deviceInfo.mRoomId;
                                devInfo.type = ConditionDevType.SHAKE_SENSOR;
                                devInfo.subType = deviceInfo.mSubType;
                                devInfo.devId = deviceInfo.mDeviceId;
                            }
                            break;
                        case RELAYSWITCH:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = deviceInfo.mMainType;
                            devInfo.md5 = deviceInfo.mMd5;
                            devInfo.mSubId = deviceInfo.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_slave_type_relay_switch);
                            devInfo.name = deviceInfo.mName;
                            devInfo.roomId = deviceInfo.mRoomId;
                            devInfo.type = ConditionDevType.RELAY_SWITCH;
                            devInfo.subType = deviceInfo.mSubType;
                            devInfo.devId = deviceInfo.mDeviceId;
                            break;
                        case CONNECT_MODULE:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = deviceInfo.mMainType;
                            devInfo.md5 = deviceInfo.mMd5;
                            devInfo.mSubId = deviceInfo.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_slave_type_connect_module);
                            devInfo.name = deviceInfo.mName;
                            devInfo.roomId = deviceInfo.mRoomId;
                            devInfo.type = ConditionDevType.CONNECT_MODULE;
                            devInfo.subType = deviceInfo.mSubType;
                            devInfo.devId = deviceInfo.mDeviceId;
                            break;
                        case RELAY_BETTER:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = deviceInfo.mMainType;
                            devInfo.md5 = deviceInfo.mMd5;
                            devInfo.mSubId = deviceInfo.mSubId;
                            // RELAY_BETTER is presented as a temperature and humidity source: it
                            // gets the HUMANDTEM type and the same title as the SYLAREX hosts
                            // above. It keeps its real sub id, though, rather than the forced 0
                            // used for hosts.
                            devInfo.title = context.getResources().getString(R.string.text_con_tem_hum);
                            devInfo.name = deviceInfo.mName;
                            devInfo.roomId = deviceInfo.mRoomId;
                            devInfo.type = ConditionDevType.HUMANDTEM;
                            devInfo.subType = deviceInfo.mSubType;
                            devInfo.devId = deviceInfo.mDeviceId;
                            break;
                        case FB1_1:
                        case FB1_2:
                        case FB1_3:
                        case FB1_NEUTRAL_1:
                        case FB1_NEUTRAL_2:
                        case FB1_NEUTRAL_3:
                        case IO_MODULAR:
                        case IO_MODULAR_NEUTRAL:
                            // Slave feedback switches and IO modules get the same SWITCH type and
                            // title as the SYLAREX feedback switches, but without the isAddTrigger
                            // restriction, so they are offered in both lists.
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = deviceInfo.mMainType;
                            devInfo.md5 = deviceInfo.mMd5;
                            devInfo.mSubId = deviceInfo.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_fackback_fb);
                            devInfo.name = deviceInfo.mName;
                            devInfo.roomId = deviceInfo.mRoomId;
                            devInfo.devId = deviceInfo.mDeviceId;
                            devInfo.subType = deviceInfo.mSubType;
                            devInfo.type = ConditionDevType.SWITCH;
                            break;
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        case FEEDBACK_SWITCH_4_SCENARIO_2:
                        case FBE_LIVE_1:
                        case FBE_LIVE_2:
                        case FBE_LIVE_3:
                            // The scenario switches and FBE_LIVE variants form their own
                            // SWITCH_PANNEL group. getConditionDeviceDataList therefore lists them
                            // apart from plain switches.
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = deviceInfo.mMainType;
                            devInfo.md5 = deviceInfo.mMd5;
                            devInfo.mSubId = deviceInfo.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_fackback_fb_and_scene_panel);
                            devInfo.name = deviceInfo.mName;
                            devInfo.roomId = deviceInfo.mRoomId;
                            devInfo.devId = deviceInfo.mDeviceId;
                            devInfo.subType = deviceInfo.mSubType;
                            devInfo.type = ConditionDevType.SWITCH_PANNEL;
                            break;
                        case THI_SENSOR:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = deviceInfo.mMainType;
                            devInfo.md5 = deviceInfo.mMd5;
                            devInfo.mSubId = deviceInfo.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_slave_type_thi_sensor);
                            devInfo.name = deviceInfo.mName;
                            devInfo.roomId = deviceInfo.mRoomId;
                            devInfo.type = ConditionDevType.THI_SENSOR;
                            devInfo.subType = deviceInfo.mSubType;
                            devInfo.devId = deviceInfo.mDeviceId;
                            break;
                        case CARD_MODULE:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = deviceInfo.mMainType;
                            devInfo.md5 = deviceInfo.mMd5;
                            devInfo.mSubId = deviceInfo.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_slave_type_card_module);
                            devInfo.name = deviceInfo.mName;
                            devInfo.roomId = deviceInfo.mRoomId;
                            devInfo.type = ConditionDevType.CARD_MODULE;
                            devInfo.subType = deviceInfo.mSubType;
                            devInfo.devId = deviceInfo.mDeviceId;
                            break;
                        // Any other slave type, including the card reader types not listed, leaves
                        // devInfo null, so that device is not offered as a condition.
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }


        }

        // 限制不能同一设备的一个条件
        if (devInfo != null && isLimitSlave) {
            if (isAddTrigger) {
                // Filtering against the scene's trigger list: with no triggers there is nothing to
                // compare and the entry is returned as built.
                if (Global.macroFullInfo.mTriggers.size() != 0) {
                    for (ConditionInfo triggerInfo : Global.macroFullInfo.mTriggers) {
                        // The type test sits inside the loop but does not depend on the element,
                        // so on the first pass it exits at once for these types. They are never
                        // marked as duplicates and can appear in several triggers. RF315 is not in
                        // this trigger list, so third-party devices are filtered here but not for
                        // additions.
                        if (devInfo.type == ConditionDevType.THI_SENSOR
                                || devInfo.type == ConditionDevType.DOOR_LOCK_V2
                                || devInfo.type == ConditionDevType.SWITCH
                                || devInfo.type == ConditionDevType.SWITCH_PANNEL
                                || devInfo.type == ConditionDevType.RC_REMOTE
                                || devInfo.type == ConditionDevType.SCENE_PANNEL
                                || devInfo.type == ConditionDevType.CONNECT_MODULE
                                || devInfo.type == ConditionDevType.RELAY_SWITCH) {
                            break;
                        }
                        // Both sides must be of location type for this match to drop the entry.
                        // The flags are set on the entry just before the local reference is
                        // cleared, and null is what the caller receives.
                        if (triggerInfo.mType == ConditionType.LOCATION && devInfo.type == ConditionDevType.LOCATION) {
                            devInfo.hasAdd = true;
                            devInfo = null;
                            break;
                        }
                        // A trigger already using the same md5 and sub id removes the device from
                        // the offer. For example, a door sensor already used as a trigger returns
                        // null here, so it is not listed again.
                        if (triggerInfo.mMd5.equals(devInfo.md5) && triggerInfo.mSubId == devInfo.mSubId) {
                            devInfo.hasAdd = true;
                            devInfo.isLimitAdd = true;
                            devInfo = null;
                            break;
                        }
                    }
                }
            } else {
                if (Global.macroFullInfo.mAdditions.size() != 0) {
                    for (ConditionInfo additionInfo : Global.macroFullInfo.mAdditions) {
                        // The same filtering runs against the additions list. The exempt set here
                        // also contains RF315, so third-party devices may repeat among additions
                        // but not among triggers.
                        if (devInfo.type == ConditionDevType.THI_SENSOR
                                || devInfo.type == ConditionDevType.DOOR_LOCK_V2
                                || devInfo.type == ConditionDevType.SWITCH
                                || devInfo.type == ConditionDevType.SWITCH_PANNEL
                                || devInfo.type == ConditionDevType.RC_REMOTE
                                || devInfo.type == ConditionDevType.SCENE_PANNEL
                                || devInfo.type == ConditionDevType.RF315
                                || devInfo.type == ConditionDevType.CONNECT_MODULE
                                || devInfo.type == ConditionDevType.RELAY_SWITCH) {
                            break;
                        }
                        if (additionInfo.mType == ConditionType.LOCATION
                                && devInfo.type == ConditionDevType.LOCATION) {
                            devInfo.hasAdd = true;
                            devInfo = null;
                            break;
                        }
                        // Matching is again by md5 and sub id only. The condition value is not
                        // compared, so any existing addition on the same device blocks it,
                        // whatever state that addition checks.
                        if (additionInfo.mMd5.equals(devInfo.md5)
                                && additionInfo.mSubId == devInfo.mSubId) {
                            devInfo.hasAdd = true;
                            devInfo.isLimitAdd = true;
                            devInfo = null;
                            break;
                        }
                    }
                }
            }
        }
        return devInfo;
    }

    /**
     * Produces the grouped list for the condition picker. Each candidate from
     * getControllableDeviceList goes through createConditionDevInfo with duplicate filtering on,
     * accepted entries are grouped by their condition device type, and each entry is then given a
     * room name. The result may be empty but is never null.
     */
    public static List<ConditionDeviceData> getConditionDeviceDataList(Context context, boolean isAddTrigger) {
        List<ConditionDeviceData> deviceDatas = new ArrayList<>();
        List<DeviceInfo> infoList = getControllableDeviceList();
        // The debug logs in this loop are written at error level through android.util.Log, once
        // for the list size and again for every device and every accepted entry.
        Log.e("getConditionDeviceData", "infoList = " + infoList.size());

        for (DeviceInfo info : infoList) {
            Log.e("getConditionDeviceData", "info = " + info.mName);

            // isSlaveRoom is false here, so types gated on it (RF315M, macro keys, door lock,
            // security remote) are offered only when isAddTrigger is true. isLimitSlave is true,
            // so devices already used in the scene are dropped.
            ConditionDevInfo devInfo = createConditionDevInfo(context, info, isAddTrigger, false, true);

            if (devInfo != null) {
                Log.e("getConditionDeviceData", "devInfo = " + devInfo.name);
                boolean isDevExit = false;
                // Groups are found by a linear search over the groups built so far. They appear in
                // the order their first device appeared in the device list, and each group keeps
                // its devices in list order.
                for (int i = 0; i < deviceDatas.size(); i++) {
                    ConditionDeviceData deviceData = deviceDatas.get(i);
                    if (deviceData.mType == devInfo.type) {
                        isDevExit = true;
                        deviceData.mConditionDevInfos.add(devInfo);
                        break;
                    }
                }
                if (!isDevExit) {
                    ConditionDeviceData deviceData = new ConditionDeviceData();
                    deviceData.mType = devInfo.type;
                    deviceData.mConditionDevInfos = new ArrayList<>();
                    deviceData.mConditionDevInfos.add(devInfo);
                    deviceDatas.add(deviceData);
                }
            }
        }
        // Room names are looked up only when at least one entry was accepted, which avoids a
        // native room-list call for an empty result.
        if (deviceDatas.size() > 0) {
            // 获取房间
            List<RoomInfo> roomInfos = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
            // A default room with id 0 is inserted at index 0 of the fetched room list. A device
            // with room id 0 matches it first and gets its name, even if the native list also
            // holds a room with id 0.
            RoomInfo virtualRoom = new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0);
            roomInfos.add(0, virtualRoom);

            for (ConditionDeviceData deviceData : deviceDatas) {
                for (ConditionDevInfo info : deviceData.mConditionDevInfos) {
                    boolean isRoomExit = false;
                    for (RoomInfo roomInfo : roomInfos) {
                        if (info.roomId == roomInfo.mRoomId) {
                            isRoomExit = true;
                            info.roomName = roomInfo.mName;
                            break;
                        }
                    }
                    // Devices whose room id matches no room get the default room name, so every
                    // entry leaves this method with a room name set.
                    if (!isRoomExit) {
                        info.roomName = virtualRoom.mName;
                    }
                }
            }
        }

        return deviceDatas;
    }

    /**
     * Chooses an icon for a stored condition. Location, time and security-mode conditions use
     * fixed icons, with the security icon picked by the mode. Every other type uses the icon of
     * the device the condition refers to.
     */
    public static Drawable getConditionIcon(Context context, ConditionInfo condition) {
        Drawable icon;
        switch (condition.mType) {
            case LOCATION:
                icon = context.getResources().getDrawable(R.drawable.dev_gl_location_host_online);
                break;
            case TIMER:
            case VALID_TIME:
                icon = context.getResources().getDrawable(R.drawable.icon_time);
                break;
            case SECURITY_MODE:
                switch (condition.mSecurityType) {
                    case NIGHT:
                        icon = context.getResources().getDrawable(R.drawable.icon_at_night_alarm_black);
                        break;
                    case HOME:
                        icon = context.getResources().getDrawable(R.drawable.icon_at_home_alarm_black);
                        break;
                    case LEAVE:
                        icon = context.getResources().getDrawable(R.drawable.icon_go_out_alarm_black);
                        break;
                    default:
                        // Any security type other than night, home and leave, including disarm,
                        // shows the disarm icon.
                        icon = context.getResources().getDrawable(R.drawable.icon_disalarm_black);
                        break;
                }
                break;
            default:
                // The device is found through ActionTextHelper.findConditionDevice. Its icon
                // resource id comes from DeviceDisplayHelper and is then loaded as a Drawable.
                DeviceInfo info = ActionTextHelper.findConditionDevice(condition);
                icon = context.getResources().getDrawable(DeviceDisplayHelper.getDeviceIconAndState(context, info).getDevIcon());
                break;
        }
        return icon;
    }

    /**
     * Builds the one-line heading for a condition. Timers show the clock time, valid-time
     * conditions the range, location and security conditions a fixed label, and device conditions
     * the device name with its room in parentheses.
     */
    public static String getConditionTitle(Context context, ConditionInfo info) {
        StringBuilder title = new StringBuilder();
        DeviceInfo deviceInfo;
        switch (info.mType) {
            case TIMER:
                title.append(context.getResources().getString(R.string.text_time)).append(TimeFormat.formatClock(info.mTime));
                break;
            case LOCATION:
                title.append(context.getResources().getString(R.string.text_location));
                break;
            case VALID_TIME:
                // A begin later than the end means the range wraps past midnight. The end is then
                // followed by the next-day text, so a range set from a late begin to an early end
                // reads as ending on the following day.
                boolean isCrossDay = info.mBegin > info.mEnd;
                title.append(context.getResources().getString(R.string.text_valid_time))
                        .append(TimeFormat.formatClock(info.mBegin)).append(" ~ ")
                        .append(TimeFormat.formatClock(info.mEnd));
                title.append(isCrossDay ? context.getString(R.string.text_next_day) : "");
                break;
            case SECURITY_MODE:
                title.append(context.getResources().getString(R.string.text_security_set));
                break;
            case DEVICE:
            case UNLOCK:
            default:
                // DEVICE, UNLOCK and any type not listed above all take this path. A condition
                // whose device can no longer be found gets the deleted-device text instead of a
                // name.
                deviceInfo = ActionTextHelper.findConditionDevice(info);
                if (deviceInfo != null) {
                    title.append(deviceInfo.mName)
                            .append("(")
                            .append(DeviceAddUtils.getRoomName(context, deviceInfo))
                            .append(")");
                } else {
                    title.append(context.getResources().getString(R.string.text_had_del_decive));
                }
                break;
        }
        return title.toString();
    }

    /**
     * Builds the detail line for a condition. What is shown is decoded from the condition's mValue
     * by Global.soLib.conditionUtil, depending on the condition type and, for device conditions,
     * the device type. isTrigger adds the duration text for the types that have one. Types not
     * handled give an empty string.
     */
    public static String getConditionDescription(Context context, ConditionInfo info, boolean isTrigger) {
        StringBuilder desc = new StringBuilder();
        DeviceInfo deviceInfo = null;
        switch (info.mType) {
            case TIMER:
            case VALID_TIME:
                // The week value is narrowed to a byte before formatting, so only its low eight
                // bits reach TimeFormat.formatWeekDays.
                desc.append(TimeFormat.formatWeekDays((byte) info.mWeek, context));
                break;
            case SECURITY_MODE:
                switch (info.mSecurityType) {
                    case LEAVE:
                        desc.append(context.getResources().getString(R.string.text_go_out_alarm));
                        break;
                    case HOME:
                        desc.append(context.getResources().getString(R.string.text_at_home_alarm));
                        break;
                    case NIGHT:
                        desc.append(context.getResources().getString(R.string.text_night_alarm));
                        break;
                    case DISARM:
                        desc.append(context.getResources().getString(R.string.text_disarm));
                        break;
                    default:
                        break;
                }
                break;
            case LOCATION:
                // The location type and the enter or leave flag are both decoded from mValue by
                // the native helper. Only type 2 names a specific device, and a type outside 0 to
                // 3 adds no text, though a trigger still gets its duration.
                byte locationType = Global.soLib.conditionUtil.getLocationType(info.mValue);
                boolean isEnter = Global.soLib.conditionUtil.getLocationEvent(info.mValue);
                switch (locationType) {
                    case 0:
                        desc.append(context.getResources().getString(isEnter ? R.string.text_all_part_in : R.string.text_all_part_leave));
                        break;
                    case 1:
                        // For location type 1 the enter flag is not consulted; the same text is
                        // shown whether the condition is on entering or leaving.
                        desc.append(context.getResources().getString(R.string.text_some_and_or_part_in));
                        break;
                    case 2:
                        deviceInfo = ActionTextHelper.findConditionDevice(info);
                        if (deviceInfo == null) {
                            desc.append(context.getResources().getString(R.string.text_had_del_decive));
                        } else {
                            desc.append(deviceInfo.mName)
                                    .append(" ")
                                    .append(context.getResources().getString(isEnter ? R.string.text_part_in : R.string.text_part_leave));
                        }
                        break;
                    case 3:
                        desc.append(context.getResources().getString(isEnter ? R.string.text_some_part_in : R.string.text_some_part_leave));
                        break;
                    default:
                        break;
                }
                // The duration from formatContinueTime is added only for triggers, after a space,
                // for every location type.
                if (isTrigger) {
                    desc.append(" ")
                            .append(formatContinueTime(context, info.mDuration));
                }
                break;
            case TEMPERATURE:
                // Temperature and humidity share the decoding calls: one flag picks the
                // greater-than or less-than word and the number follows with its unit sign.
                // Illuminance uses its own pair of decoding calls.
                desc.append(context.getResources().getString(R.string.text_slave_temperature))
                        .append(Global.soLib.conditionUtil.getTempHumBigger(info.mValue)
                                ? context.getResources().getString(R.string.text_bigger)
                                : context.getResources().getString(R.string.text_smaller))
                        .append(Global.soLib.conditionUtil.getTempHumValue(info.mValue))
                        .append("℃");
                break;
            case HUMIDITY:
                desc.append(context.getResources().getString(R.string.text_slave_humidity))
                        .append(Global.soLib.conditionUtil.getTempHumBigger(info.mValue)
                                ? context.getResources().getString(R.string.text_bigger)
                                : context.getResources().getString(R.string.text_smaller))
                        .append(Global.soLib.conditionUtil.getTempHumValue(info.mValue))
                        .append("%");
                break;
            case ILLUMINANCE:
                desc.append(context.getResources().getString(R.string.text_light_intensity))
                        .append(Global.soLib.conditionUtil.getIlluminanceBigger(info.mValue)
                                ? context.getResources().getString(R.string.text_bigger)
                                : context.getResources().getString(R.string.text_smaller))
                        .append(Global.soLib.conditionUtil.getIlluminanceValue(info.mValue))
                        .append("LUX");
                break;
            case DEVICE:
            case UNLOCK:
                SwitchCtrlInfo fbsInfo;
                SlaveStateInfo stateInfo;
                RelaySwitchCtrlInfo relaySwitchCtrlInfo;
                ConnectModuleConditionInfo connectModuleCtrlInfo;
                deviceInfo = ActionTextHelper.findConditionDevice(info);
                if (deviceInfo != null) {
                    switch (deviceInfo.mMainType) {
                        case SYLAREX:
                            // Only feedback-switch subtypes of SYLAREX devices are described.
                            // Other host types, such as temperature and humidity hosts, give an
                            // empty text here.
                            switch (DeviceUtils.getSylarexType(deviceInfo.mSubType)) {
                                case FEEDBACK_SWITCH_1:
                                case FEEDBACK_SWITCH_2:
                                case FEEDBACK_SWITCH_3:
                                case FEEDBACK_SWITCH_4:
                                    // Each channel A to D that the decoded info marks as
                                    // controlled adds its letter and its on or off word. Several
                                    // channels can appear; for example, A on and C off gives A,
                                    // open word, C, off word.
                                    fbsInfo = Global.soLib.conditionUtil.getFBSConditionInfo(info.mValue);
                                    if (fbsInfo.mACtrl) {
                                        desc.append("A")
                                                .append(fbsInfo.mAOn
                                                        ? context.getResources().getString(R.string.text_open)
                                                        : context.getResources().getString(R.string.text_switch_off));
                                    }
                                    if (fbsInfo.mBCtrl) {
                                        desc.append("B")
                                                .append(fbsInfo.mBOn
                                                        ? context.getResources().getString(R.string.text_open)
                                                        : context.getResources().getString(R.string.text_switch_off));
                                    }
                                    if (fbsInfo.mCCtrl) {
                                        desc.append("C")
                                                .append(fbsInfo.mCOn
                                                        ? context.getResources().getString(R.string.text_open)
                                                        : context.getResources().getString(R.string.text_switch_off));
                                    }
                                    if (fbsInfo.mDCtrl) {
                                        desc.append("D")
                                                .append(fbsInfo.mDOn
                                                        ? context.getResources().getString(R.string.text_open)
                                                        : context.getResources().getString(R.string.text_switch_off));
                                    }
                                    if (isTrigger) {
                                        desc.append(" ")
                                                .append(formatContinueTime(context, info.mDuration));
                                    }
                                    break;
                            }
                            break;
                        // RF315M device conditions show only the fixed third-party label; mValue
                        // is not decoded for them.
                        case RF315M:
                            desc.append(context.getResources().getString(R.string.text_third_part_dev));
                            break;
                        default:
                            // Every main type other than SYLAREX and RF315M is resolved as a slave
                            // type here, so a device of another main type goes through the slave
                            // switch below and may match none of its cases.
                            SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                            switch (slaveType) {
                                case MACRO_KEY_1:
                                case MACRO_KEY_4: {
                                    // The decoded key number is turned into a letter by adding it,
                                    // minus one, to 65, the code of 'A': key 1 gives A and key 4
                                    // gives D.
                                    char road = (char) (65 + (byte) (Global.soLib.conditionUtil.getMacroBoradRoad(info.mValue) - 1));
                                    desc.append(context.getResources().getString(R.string.text_macro))
                                            .append(" ").append(road).append(" ")
                                            .append(context.getResources().getString(R.string.text_press));
                                    break;
                                }
                                case DOOR_LOCK_V2:
                                    desc.append(ActionTextHelper.describeDoorLockPassword(context, info, deviceInfo));
                                    break;
                                case SECURITY_RC:
                                    // The slave state is needed only for the safe-mode flag
                                    // checked after the key text is built.
                                    stateInfo = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                                    byte key = Global.soLib.conditionUtil.getMacroBoradRoad(info.mValue);
                                    desc.append(
                                            context.getResources()
                                                    .getString(R.string.text_press));
                                    // Keys 1, 2 and 3 each have their own label; any other key
                                    // value, not only 4, shows the SOS label.
                                    switch (key) {
                                        case 1:
                                            desc.append(context.getResources().getString(R.string.text_set_defend));
                                            break;
                                        case 2:
                                            desc.append(context.getResources().getString(R.string.text_clear_defend));
                                            break;
                                        case 3:
                                            desc.append(context.getResources().getString(R.string.text_link));
                                            break;
                                        default:
                                            desc.append(context.getResources().getString(R.string.text_sos));
                                            break;
                                    }
                                    desc.append(context.getResources().getString(R.string.text_key));
                                    // The safe-mode flag read here is the macro panel one, the
                                    // same flag createConditionDevInfo copies into isRcMode for
                                    // macro panels.
                                    if (stateInfo.mMacroPanelSafeMode) {
                                        //安全模式下除联动键外均标为无效
                                        if (key != 3) {
                                            desc.append("(")
                                                    .append(context.getResources().getString(R.string.text_invalid))
                                                    .append(")");
                                        }
                                    }
                                    break;
                                case DOOR_SENSOR:
                                    desc.append(Global.soLib.conditionUtil.getDoorMotionState(info.mValue)
                                            ? context.getResources().getString(R.string.text_door_open)
                                            : context.getResources().getString(R.string.text_door_close));
                                    if (isTrigger) {
                                        desc.append(" ")
                                                .append(formatContinueTime(context, info.mDuration));
                                    }
                                    break;
                                case MOTION_SENSOR:
                                    desc.append(Global.soLib.conditionUtil.getDoorMotionState(info.mValue)
                                            ? context.getResources().getString(R.string.text_has_people)
                                            : context.getResources().getString(R.string.text_no_people));
                                    if (isTrigger) {
                                        desc.append(" ")
                                                .append(formatContinueTime(context, info.mDuration));
                                    }
                                    break;
                                case SMOKE_SENSOR:
                                    desc.append(
                                            Global.soLib.conditionUtil.getDoorMotionState(info.mValue)
                                                    ? context.getResources().getString(R.string.text_has_smoke)
                                                    : context.getResources().getString(R.string.text_no_smoke));
                                    if (isTrigger) {
                                        desc.append(" ")
                                                .append(formatContinueTime(context, info.mDuration));
                                    }
                                    break;
                                case WATER_LEAK_SENSOR:
                                    desc.append(Global.soLib.conditionUtil.getDoorMotionState(info.mValue)
                                            ? context.getResources().getString(R.string.text_has_waterleak)
                                            : context.getResources().getString(R.string.text_no_waterleak));
                                    if (isTrigger) {
                                        desc.append(" ")
                                                .append(formatContinueTime(context, info.mDuration));
                                    }
                                    break;
                                case SHAKE_SENSOR:
                                    // The shake sensor value is read as a decimal number: 0 shows
                                    // the not-shaken text and any other number the shaken text.
                                    // Integer.parseInt throws NumberFormatException if mValue is
                                    // not a decimal integer, and the exception is not caught here.
                                    desc.append(Integer.parseInt(info.mValue) == 0
                                            ? context.getResources().getString(R.string.text_none_shaked)
                                            : context.getResources().getString(R.string.text_has_shaked));
                                    if (isTrigger) {
                                        desc.append(" ")
                                                .append(formatContinueTime(context, info.mDuration));
                                    }
                                    break;
                                case RELAYSWITCH:
                                    relaySwitchCtrlInfo = Global.soLib.conditionUtil.getRelaySwitchConditionInfo(info.mValue);
                                    // Note names for all eight channels are fetched before the
                                    // decoded info is inspected, although only one of them is used
                                    // below.
                                    String switchAname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 1);
                                    String switchBname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 2);
                                    String switchCname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 3);
                                    String switchDname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 4);
                                    String switchEname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 5);
                                    String switchFname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 6);
                                    String switchGname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 7);
                                    String switchHname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 8);
                                    // Only one channel is described: the first one from A to G
                                    // whose control flag is set. If A and B are both set, only A
                                    // appears. An empty note name falls back to the default
                                    // channel label.
                                    if (relaySwitchCtrlInfo.mACtrl) {
                                        if (TextUtils.isEmpty(switchAname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_a)).append("  ");
                                        } else {
                                            desc.append(switchAname).append("  ");
                                        }
                                        desc.append(relaySwitchCtrlInfo.mAOn ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else if (relaySwitchCtrlInfo.mBCtrl) {
                                        if (TextUtils.isEmpty(switchBname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_b)).append("  ");
                                        } else {
                                            desc.append(switchBname).append("  ");
                                        }
                                        desc.append(relaySwitchCtrlInfo.mBOn ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else if (relaySwitchCtrlInfo.mCCtrl) {
                                        if (TextUtils.isEmpty(switchCname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_c)).append("  ");
                                        } else {
                                            desc.append(switchCname).append("  ");
                                        }
                                        desc.append(relaySwitchCtrlInfo.mCOn ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else if (relaySwitchCtrlInfo.mDCtrl) {
                                        if (TextUtils.isEmpty(switchDname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_d)).append("  ");
                                        } else {
                                            desc.append(switchDname).append("  ");
                                        }
                                        desc.append(relaySwitchCtrlInfo.mDOn ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else if (relaySwitchCtrlInfo.mECtrl) {
                                        if (TextUtils.isEmpty(switchEname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_e)).append("  ");
                                        } else {
                                            desc.append(switchEname).append("  ");
                                        }
                                        desc.append(relaySwitchCtrlInfo.mEOn ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else if (relaySwitchCtrlInfo.mFCtrl) {
                                        if (TextUtils.isEmpty(switchFname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_f)).append("  ");
                                        } else {
                                            desc.append(switchFname).append("  ");
                                        }
                                        desc.append(relaySwitchCtrlInfo.mFOn ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else if (relaySwitchCtrlInfo.mGCtrl) {
                                        if (TextUtils.isEmpty(switchGname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_g)).append("  ");
                                        } else {
                                            desc.append(switchGname).append("  ");
                                        }
                                        desc.append(relaySwitchCtrlInfo.mGOn ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else {
                                        // The last branch is taken whenever none of A to G is
                                        // flagged, so channel H is described even when its own
                                        // control flag is not set.
                                        if (TextUtils.isEmpty(switchHname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_h)).append("  ");
                                        } else {
                                            desc.append(switchHname).append("  ");
                                        }
                                        desc.append(relaySwitchCtrlInfo.mHOn ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    }
                                    break;
                                case CONNECT_MODULE:
                                    // The connect module follows the same first-match pattern as
                                    // the relay switch, but each channel holds a SwitchActionType.
                                    // INVALID means the channel is not used, ON shows the on text
                                    // and any other value shows the off text.
                                    connectModuleCtrlInfo = Global.soLib.conditionUtil.getConnectModuleInfo(info.mValue);
                                    String connectAname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 1);
                                    String connectBname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 2);
                                    String connectCname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 3);
                                    String connectDname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 4);
                                    String connectEname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 5);
                                    String connectFname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 6);
                                    String connectGname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 7);
                                    String connectHname = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 8);
                                    if (connectModuleCtrlInfo.mA != SwitchActionType.INVALID) {
                                        if (TextUtils.isEmpty(connectAname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_a)).append("  ");
                                        } else {
                                            desc.append(connectAname).append("  ");
                                        }
                                        desc.append(connectModuleCtrlInfo.mA == SwitchActionType.ON ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else if (connectModuleCtrlInfo.mB != SwitchActionType.INVALID) {
                                        if (TextUtils.isEmpty(connectBname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_b)).append("  ");
                                        } else {
                                            desc.append(connectBname).append("  ");
                                        }
                                        desc.append(connectModuleCtrlInfo.mB == SwitchActionType.ON ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else if (connectModuleCtrlInfo.mC != SwitchActionType.INVALID) {
                                        if (TextUtils.isEmpty(connectCname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_c)).append("  ");
                                        } else {
                                            desc.append(connectCname).append("  ");
                                        }
                                        desc.append(connectModuleCtrlInfo.mC == SwitchActionType.ON ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else if (connectModuleCtrlInfo.mD != SwitchActionType.INVALID) {
                                        if (TextUtils.isEmpty(connectDname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_d)).append("  ");
                                        } else {
                                            desc.append(connectDname).append("  ");
                                        }
                                        desc.append(connectModuleCtrlInfo.mD == SwitchActionType.ON ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else if (connectModuleCtrlInfo.mE != SwitchActionType.INVALID) {
                                        if (TextUtils.isEmpty(connectEname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_e)).append("  ");
                                        } else {
                                            desc.append(connectEname).append("  ");
                                        }
                                        desc.append(connectModuleCtrlInfo.mE == SwitchActionType.ON ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else if (connectModuleCtrlInfo.mF != SwitchActionType.INVALID) {
                                        if (TextUtils.isEmpty(connectFname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_f)).append("  ");
                                        } else {
                                            desc.append(connectFname).append("  ");
                                        }
                                        desc.append(connectModuleCtrlInfo.mF == SwitchActionType.ON ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else if (connectModuleCtrlInfo.mG != SwitchActionType.INVALID) {
                                        if (TextUtils.isEmpty(connectGname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_g)).append("  ");
                                        } else {
                                            desc.append(connectGname).append("  ");
                                        }
                                        desc.append(connectModuleCtrlInfo.mG == SwitchActionType.ON ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    } else {
                                        // As with the relay switch, channel H is described
                                        // whenever A to G are all INVALID, without checking H
                                        // itself.
                                        if (TextUtils.isEmpty(connectHname)) {
                                            desc.append(context.getResources().getString(R.string.text_switch_h)).append("  ");
                                        } else {
                                            desc.append(connectHname).append("  ");
                                        }
                                        desc.append(connectModuleCtrlInfo.mH == SwitchActionType.ON ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                                    }
                                    break;
                                default:
                                    // Other slave types are described only when the native helper
                                    // reports them as feedback switches; for the rest the
                                    // description stays empty.
                                    if (Global.soLib.slaveUtil.isFeedbackSwitch(slaveType)) {
                                        // mValue is parsed as a decimal number. Values below 1000
                                        // are described as a key press with a lettered key, the
                                        // same as macro keys, while 1000 and above are decoded as
                                        // channel on or off states. Integer.parseInt throws
                                        // NumberFormatException if mValue is not a decimal
                                        // integer.
                                        if (Integer.parseInt(info.mValue) < Integer.parseInt("1000")) {
                                            char road = (char) (65 + (byte) (Global.soLib.conditionUtil.getMacroBoradRoad(info.mValue) - 1));
                                            desc.append(context.getResources().getString(R.string.text_macro))
                                                    .append(" ").append(road).append(" ")
                                                    .append(context.getResources().getString(R.string.text_press));
                                        } else {
                                            fbsInfo = Global.soLib.conditionUtil.getFBSConditionInfo(info.mValue);
                                            if (fbsInfo.mACtrl) {
                                                desc.append("A")
                                                        .append(fbsInfo.mAOn
                                                                ? context.getResources().getString(R.string.text_open)
                                                                : context.getResources().getString(R.string.text_switch_off));
                                            }
                                            if (fbsInfo.mBCtrl) {
                                                desc.append("B")
                                                        .append(fbsInfo.mBOn
                                                                ? context.getResources().getString(R.string.text_open)
                                                                : context.getResources().getString(R.string.text_switch_off));
                                            }
                                            if (fbsInfo.mCCtrl) {
                                                desc.append("C")
                                                        .append(fbsInfo.mCOn
                                                                ? context.getResources().getString(R.string.text_open)
                                                                : context.getResources().getString(R.string.text_switch_off));
                                            }
                                            if (fbsInfo.mDCtrl) {
                                                desc.append("D")
                                                        .append(fbsInfo.mDOn
                                                                ? context.getResources().getString(R.string.text_open)
                                                                : context.getResources().getString(R.string.text_switch_off));
                                            }
                                            if (isTrigger) {
                                                desc.append(" ")
                                                        .append(formatContinueTime(context, info.mDuration));
                                            }
                                        }
                                    }
                                    break;
                            }
                            break;
                    }
                } else {
                    // A device condition whose device is missing from the home shows the
                    // deleted-device text instead of a state.
                    desc.append(context.getResources().getString(R.string.text_had_del_decive));
                }
                break;
            default:
                break;
        }
        return desc.toString();
    }

    /**
     * Formats a duration for trigger descriptions. Zero gives the immediate text; otherwise the
     * label and a colon are followed by the whole count of the larger unit and the remainder in
     * the smaller unit, each printed only when it is non-zero.
     */
    private static String formatContinueTime(Context context, int time) {
        StringBuffer stringBuffer = new StringBuffer();
        if (time == 0) {
            stringBuffer.append(context.getString(R.string.text_immediately));
            return stringBuffer.toString();
        }
        stringBuffer.append(context.getString(R.string.text_continue_time)).append(":");
        // time / 60 gives the larger unit and the remainder gives the smaller one. For example,
        // 125 gives 2 of the hour unit and 5 of the minute unit, and 60 gives 1 of the hour unit
        // with no minute part.
        int hour = time / 60;
        int min = time - (hour * 60);
        if (hour != 0) {
            stringBuffer.append(hour).append(context.getResources().getString(R.string.text_hour));
        }
        if (min != 0) {
            stringBuffer.append(min).append(context.getResources().getString(R.string.text_minute));
        }
        return stringBuffer.toString();
    }


    /**
     * 获取可作为条件的设备
     */
    private static List<DeviceInfo> getControllableDeviceList() {
        // Collects the home's devices that may serve as conditions: only SLAVE, SYLAREX and RF315M
        // main types are kept, in the order of the native list. getConditionDeviceDataList then
        // filters them further by type.
        List<DeviceInfo> devices = new ArrayList<>();
        List<DeviceInfo> infoList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo data : infoList) {
            // 控制中心为位灵通mini时，只添加该主机下的设备
            if ((Global.controlCenter != null && (Global.controlCenter.mSubType == SylarexType.THINKER_MINI.ordinal()
                    || Global.controlCenter.mSubType == SylarexType.THINKER_MINI_86.ordinal())) && !data.mMd5.equals(Global.controlCenter.mMd5)) {
                // The subtype is compared with the ordinals of the two MINI enum constants, so the
                // order of constants in SylarexType matters here. With no control center set, no
                // device is skipped by this rule.
                continue;
            }
            switch (data.mMainType) {
                case SLAVE:
                case SYLAREX:
                case RF315M:
                    devices.add(data);
                    break;
                default:
                    break;
            }
        }
        return devices;
    }


    /**
     * 重复条件判断
     */
    public static boolean isConditionAlreadyExist(Context context, ArrayList<ConditionInfo> allConditionInfos, ConditionInfo conditionInfo, boolean isEdit, int editIndex) {
        // Reports whether the condition matches another entry of the given list, and shows the
        // repeat-condition toast when it does. When editing, the entry at editIndex is the one
        // being replaced and is left out of the comparison. Each call and each loop pass
        // serializes the list or the entries to JSON for an error-level log.
        Log.e("SwitchPanelConditionHel", "isConditionIsAlreadyExit: allConditionInfos = " + new Gson().toJson(allConditionInfos));
        for (int i = 0; i < allConditionInfos.size(); i++) {
            // 若是编辑条件，则不需要判断自己
            if (isEdit && i == editIndex) {
                continue;
            }
            Log.e("SwitchPanelConditionHel", "isConditionIsAlreadyExit: allConditionInfos.get(i) = " + new Gson().toJson(allConditionInfos.get(i)) + " \n conditionInfo = " + new Gson().toJson(conditionInfo));

            // A match needs the same type, md5, sub id and value. TextUtils.equals treats two null
            // strings as equal, so conditions without md5 or value, such as timers, compare equal
            // on those fields.
            if (allConditionInfos.get(i).mType == conditionInfo.mType && TextUtils.equals(allConditionInfos.get(i).mMd5,
                    conditionInfo.mMd5) && allConditionInfos.get(i).mSubId == conditionInfo.mSubId && TextUtils.equals(allConditionInfos.get(i).mValue,
                    conditionInfo.mValue)) {
                // Only the first duplicate found triggers the toast and the true result; the rest
                // of the list is not checked.
                DialogUtil.showToastRes(context, R.string.text_repeat_condition);
                return true;
            }
        }
        return false;
    }

    /**
     * 检查时间是否在有效时间段内，不在则提示
     * @return 不在时间段内时返回 true
     */
    public static boolean checkValidTimeRange(Context context, int begin, int end, int minuteOfDay, boolean type) {
        // Checks whether minuteOfDay falls inside the range from begin to end, with both ends
        // included, and shows the conflict toast when it does not. It returns true only in that
        // failing case, so callers treat true as a rejection. type is passed on to pick the
        // wording of the toast.
        if (begin > end) {
            // A begin later than the end means the range wraps past midnight. With begin 1320 and
            // end 360, minute 1400 passes as it is at least 1320 and below 1440, minute 300 passes
            // as it is at most 360, and minute 600 fails, showing the toast and returning true.
            if (!((minuteOfDay >= begin && minuteOfDay < (24 * 60)) || (minuteOfDay >= 0 && minuteOfDay <= end))) {
                showTimeConflictToast(context, type, minuteOfDay);
                return true;
            }
        } else {
            // In a plain range such as begin 480 and end 1080, minutes 480 through 1080 pass. When
            // begin equals end, only that single minute passes.
            if (!(minuteOfDay >= begin && minuteOfDay <= end)) {
                showTimeConflictToast(context, type, minuteOfDay);
                return true;
            }
        }
        return false;
    }

    /**
     * 保存条件并判断
     * @param isEnableRepeat 是否判断条件重复
     * @return 是否成功
     */
    public static boolean saveCondition(BaseActivity context, ConditionInfo conditionInfo, boolean isTrigger, boolean isEnableRepeat, boolean isFromSetting, boolean isEdit, int editIndex) {
        // Writes a condition into the shared scene in Global.macroFullInfo, into the trigger list
        // when isTrigger is set and otherwise into the additions list. It returns false only when
        // the repeat check is enabled and finds a duplicate, in which case isConditionAlreadyExist
        // has already shown the toast and the lists are unchanged.
        if (isEdit) {
            if (isTrigger) {
                if (isEnableRepeat) {
                    if (isConditionAlreadyExist(context, Global.macroFullInfo.mTriggers, conditionInfo, isEdit, editIndex)) {
                        return false;
                    }
                }
                // Editing replaces the entry at editIndex in place, so the condition keeps its
                // position. editIndex must be a valid index of the chosen list, or List.set
                // throws.
                Global.macroFullInfo.mTriggers.set(editIndex, conditionInfo);
            } else {
                if (isEnableRepeat) {
                    if (isConditionAlreadyExist(context, Global.macroFullInfo.mAdditions, conditionInfo, isEdit, editIndex)) {
                        return false;
                    }
                }
                Global.macroFullInfo.mAdditions.set(editIndex, conditionInfo);
            }
        } else {
            // 判断是触发条件还是附加条件
            if (isTrigger) {
                // 判断是否已经存在
                if (isEnableRepeat && isConditionAlreadyExist(context, Global.macroFullInfo.mTriggers, conditionInfo, isEdit, editIndex)) {
                    return false;
                }
                // New triggers are appended at the end, and isEdit (false here) makes the repeat
                // check compare against every existing entry.
                Global.macroFullInfo.mTriggers.add(conditionInfo);

                // Only a new trigger opens the scene detail screen, and only when the save did not
                // come from a settings flow. Edits and new additions return without any
                // navigation.
                if (!isFromSetting) {
                    context.startActivity(new Intent(context, SceneInfoDetailActivity.class));
                }
            } else {
                if (isEnableRepeat && isConditionAlreadyExist(context, Global.macroFullInfo.mAdditions, conditionInfo, isEdit, editIndex)) {
                    return false;
                }
                Global.macroFullInfo.mAdditions.add(conditionInfo);
            }
        }
        return true;
    }


    /**
     * Builds and shows the time-conflict toast for checkValidTimeRange. With type true it shows
     * the scene's valid-time range followed by the conflict text; otherwise it shows the given
     * minute as a clock time followed by the not-included text.
     */
    private static void showTimeConflictToast(Context context, boolean type, int minuteOfDay) {
        StringBuilder time = new StringBuilder();
        if (type) {
            ConditionInfo info = null;
            // The range shown is taken from the first VALID_TIME condition in the additions list;
            // any later valid-time conditions are not consulted.
            for (ConditionInfo addition : Global.macroFullInfo.mAdditions) {
                if (addition.mType == ConditionType.VALID_TIME) {
                    info = addition;
                    break;
                }
            }

            time.append(context.getResources().getString(R.string.text_current_time))
                    .append(TimeFormat.formatClock(info.mBegin)).append("~")
                    .append(TimeFormat.formatClock(info.mEnd))
                    .append(context.getResources().getString(R.string.text_confict));
        } else {
            // In this branch the toast shows the checked time itself, formatted as a clock time
            // from minuteOfDay, not the range.
            time.append(context.getResources().getString(R.string.text_timer_time))
                    .append(TimeFormat.formatClock(minuteOfDay))
                    .append(context.getResources().getString(R.string.text_not_include));
        }
        // The text is shown through ToastUtil.showToastText, while the duplicate message in
        // isConditionAlreadyExist goes through DialogUtil.showToastRes with a resource id.
        ToastUtil.showToastText(context, time.toString());
    }
}
