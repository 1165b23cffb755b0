/*
 * Drives adding a device through the native handles in Global.soLib for the home in
 * Global.homeInfo. startAddDevice first checks that the host in Global.addSlaveHost is online,
 * then opens either a type-specific screen from a caller-supplied class table or
 * RemoteControlBindActivity with a database or custom remote type. insertDefaultQuickSettings
 * writes a device's starting quick-control slots, with codes chosen by type and by whether the
 * device is a DATABASE device. The other helpers filter the home's devices for usable hosts and
 * build room labels.
 */
package app.util5;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import device.util.BuildFlags;
import listener.DialogClickListener;
import app.util.DialogUtil;
import app.util.ToastUtil;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.device.addGuide.RC.RemoteControlBindActivity;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddUtils {

    /**
     * 添加默认的快速控制
     */
    public static void insertDefaultQuickSettings(int devId, AddDevType devType) {
        // Each array lists quick-action codes in slot order; the codes go to the native handle
        // unchanged.
        int[] defaultQuickSet;
        switch (devType) {
            case TV:
                // The same type gets different codes by main type, for example TV gives 0, 35, 36,
                // 37 for a DATABASE device and 0, 6, 7, 8 otherwise.
                if (hasDatabaseDevice(devId)) {
                    defaultQuickSet = new int[]{0, 35, 36, 37};
                } else {
                    defaultQuickSet = new int[]{0, 6, 7, 8};
                }
                break;
            case STB:
                if (hasDatabaseDevice(devId)) {
                    defaultQuickSet = new int[]{12, 13, 14, 33};
                } else {
                    defaultQuickSet = new int[]{0, 6, 7, 8};
                }
                break;
            case Curtain:
                defaultQuickSet = new int[]{39, 41, 40};
                break;
            case PROJECTOR:
            case IPTV: {
                if (hasDatabaseDevice(devId)) {
                    defaultQuickSet = new int[]{0, 1, 2, 7};
                } else {
                    defaultQuickSet = new int[]{0, 43, 44, 65};
                }
                break;
            }
            case Light:
                defaultQuickSet = new int[]{58, 59};
                break;
            case Fan:
            case AC_FAN:
                // An empty array inserts nothing; types without a case return before any call.
                defaultQuickSet = new int[]{};
                break;
            case ONE_KEY:
                defaultQuickSet = new int[]{0};
                break;
            case SoundBox:
                defaultQuickSet = new int[]{0, 6, 7, 16};
                break;
            case AIR_PURIFIER:
                defaultQuickSet = new int[]{};
                break;
            case AirCondition:
            case ACPanel:
                //默认什么都没有
                defaultQuickSet = new int[]{};
                break;
            default:
                return;
        }
        for (int i = 0; i < defaultQuickSet.length; i++) {
            // Slots are numbered from 1: for a Light, slot 1 gets code 58 and slot 2 gets 59. Slot
            // and code are narrowed to byte, so values above 127 would wrap negative.
            DeviceQuickInfo info = new DeviceQuickInfo(0, (byte) (i + 1), (byte) defaultQuickSet[i]);
            Global.soLib.rcHandle.roomDeviceQuickSet(Global.homeInfo.mHomeId, devId, ActionFullType.INSERT, info);
        }
    }

    /**
     * 判断指定设备是否为数据库类型
     */
    private static boolean hasDatabaseDevice(int devId) {
        // Fetches the whole device list on every call and scans it; true needs both the id match
        // and a DATABASE main type, so an unknown id gives false.
        ArrayList<DeviceInfo> list = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo deviceInfo : list) {
            if (deviceInfo.mDeviceId == devId && deviceInfo.mMainType == DeviceMainType.DATABASE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every path returns null; the outcome is the toast, dialog or activity shown. devType is an
     * AddDevType ordinal and also indexes mClassArray.
     */
    public static NetTimeoutTask startAddDevice(Handler handler, Context mContext, int devType, boolean isAcPanel2BindAc, Class[] mClassArray) {
        // Only SLAVE and SYLAREX hosts are checked for being online; other main types go straight
        // on to the add flow.
        switch (Global.addSlaveHost.mMainType) {
            case SLAVE: {
                SlaveStateInfo slaveStatusInfo = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.addSlaveHost.mDeviceId);
                switch (slaveStatusInfo.mOnline) {
                    case OFFLINE: {
                        ToastUtil.showToastRes(mContext, R.string.text_dev_offline);
                        // For a SLAVE host the first message covers ordinals strictly between
                        // Extension and OtherSecurity, so Extension itself gets the last message.
                        if (devType > AddDevType.Extension.ordinal() && devType < AddDevType.OtherSecurity.ordinal()) {
                            // The listener body is empty and the cancel argument is null, so the
                            // dialog only informs; the add flow ends at the return below.
                            DialogUtil.showAlertDialog(mContext, R.string.text_allow_add_slave_dev_host_online, new DialogClickListener() {
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        } else if (devType == AddDevType.OtherSecurity.ordinal()) {
                            DialogUtil.showAlertDialog(mContext, R.string.text_allow_add_security_dev_host_online, new DialogClickListener() {
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        } else {
                            DialogUtil.showAlertDialog(mContext, R.string.text_allow_add_remoote_control_dev_host_online, new DialogClickListener() {
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        }
                        return null;
                    }
                    default:
                        break;
                }

                break;
            }
            case SYLAREX: {
                if (!Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.addSlaveHost.mDeviceId).getOnline()) {
                    // For a SYLAREX host the first message's range starts at Extension inclusive,
                    // and no toast comes before the dialog.
                    if (devType >= AddDevType.Extension.ordinal() && devType < AddDevType.OtherSecurity.ordinal()) {
                        DialogUtil.showAlertDialog(mContext, R.string.text_allow_add_slave_dev_host_online, new DialogClickListener() {
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                    } else if (devType == AddDevType.OtherSecurity.ordinal()) {
                        DialogUtil.showAlertDialog(mContext, R.string.text_allow_add_security_dev_host_online, new DialogClickListener() {
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                    } else {
                        DialogUtil.showAlertDialog(mContext, R.string.text_allow_add_remoote_control_dev_host_online, new DialogClickListener() {
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                    }
                    return null;
                }
                break;
            }
            default:
                break;
        }
        // STB takes this path only when BuildFlags enables it; otherwise it falls through to the
        // custom remote mapping below.
        if (BuildFlags.isStbDatabaseEnabled() || devType != AddDevType.STB.ordinal()) {
            // Ordinals up to Dehumidifier have their own route; later ordinals go on to the custom
            // remote mapping.
            if (devType <= AddDevType.Dehumidifier.ordinal()) {
                if (devType == AddDevType.Dehumidifier.ordinal()) {
                    // Dehumidifier opens as a DATABASE remote of type DEHUMIDIFIER with file id 1
                    // on CARRIER_38.
                    startRemoteControlBind(mContext, DeviceMainType.DATABASE, DatabaseType.DEHUMIDIFIER.ordinal(), 1, CarrierType.CARRIER_38, mContext.getString(R.string.text_dehumidifier));
                } else {
                    Global.isReConfig = false;
                    // mClassArray needs an entry at index devType for every ordinal below
                    // Dehumidifier, or this throws.
                    Intent intent = new Intent(mContext, mClassArray[devType]);
                    intent.putExtra("devType", devType);
                    intent.putExtra("isAcPanel2BindAc", isAcPanel2BindAc);
                    mContext.startActivity(intent);
                }
                return null;
            }
        }
        int custonType;
        String customName = null;
        // values()[devType] throws for an ordinal outside AddDevType; each case picks a CustomType
        // and a localised default name, with GratiaSwitch sharing CUSTOM and OptiLinkSwitch
        // sharing RC_LIGHT.
        switch (AddDevType.values()[devType]) {
            case STB:
                custonType = CustomType.STB.ordinal();
                customName = mContext.getString(R.string.text_stb);
                break;
            case Curtain:
                custonType = CustomType.CURTAIN.ordinal();
                customName = mContext.getString(R.string.text_curtain);
                break;
            case Fan:
                custonType = CustomType.FAN.ordinal();
                customName = mContext.getString(R.string.text_fan);
                break;
            case SoundBox:
                custonType = CustomType.SOUNDBOX.ordinal();
                customName = mContext.getString(R.string.text_sound_box);
                break;
            case Light:
                custonType = CustomType.RC_LIGHT.ordinal();
                customName = mContext.getString(R.string.text_rc_light);
                break;
            case AC_FAN:
                custonType = CustomType.AC_FAN.ordinal();
                customName = mContext.getString(R.string.text_ac_fan);
                break;
            case PROJECTOR:
                custonType = CustomType.PROJECTOR.ordinal();
                customName = mContext.getString(R.string.text_projector);
                break;
            case AIR_PURIFIER:
                custonType = CustomType.AIR_PURIFIER.ordinal();
                customName = mContext.getString(R.string.text_air_purifire);
                break;
            case ONE_KEY:
                custonType = CustomType.ONE_KEY.ordinal();
                customName = mContext.getString(R.string.text_one_key);
                break;
            case GratiaSwitch:
                custonType = CustomType.CUSTOM.ordinal();
                customName = mContext.getString(R.string.text_gratia_switch);
                break;
            case OptiLinkSwitch:
                custonType = CustomType.RC_LIGHT.ordinal();
                customName = mContext.getString(R.string.text_optilink_switch);
                break;
            default:
                custonType = CustomType.CUSTOM.ordinal();
                customName = mContext.getString(R.string.text_custom);
                break;
        }

        // Custom remotes use main type CUSTOM with file id 0, unlike the dehumidifier's file id 1.
        startRemoteControlBind(mContext, DeviceMainType.CUSTOM, custonType, 0, CarrierType.CARRIER_38, customName);
        return null;
    }

    /**
     * Enums travel as ordinal ints under these keys, so reordering DeviceMainType or CarrierType
     * changes what the extras mean.
     */
    private static void startRemoteControlBind(Context context, DeviceMainType deviceMainType, int subType, int fileId, CarrierType carrierType, String name) {
        Intent intent = new Intent();
        intent.setClass(context, RemoteControlBindActivity.class);
        intent.putExtra("DEV_MAIN_TYPE", deviceMainType.ordinal());
        intent.putExtra("SUB_TYPE", subType);
        intent.putExtra("FILE_ID", fileId);
        intent.putExtra("CARRIER_TYPE", carrierType.ordinal());
        intent.putExtra("DEV_NAME", name);
        context.startActivity(intent);
    }


    /**
     * For ordinals at or past AirCondition, a SYLAREX device qualifies when it supports IR and a
     * SLAVE only when its sub type maps to RELAY or RELAY_BETTER; for earlier ordinals only
     * SYLAREX devices flagged as hosts qualify. Other main types are skipped and the source order
     * is kept.
     */
    public static List<DeviceInfo> getAddableHosts(int devType) {
        List<DeviceInfo> hostList = new ArrayList<>();
        ArrayList<DeviceInfo> srcList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo info : srcList) {
            switch (info.mMainType) {
                case SYLAREX:
                    if (devType >= AddDevType.AirCondition.ordinal()) {
                        if (info.getSylarexTypeInfo().getIsSupportIR()) {
                            hostList.add(info);
                        }
                    } else {
                        if (info.getSylarexTypeInfo().getIsHost()) {
                            hostList.add(info);
                        }
                    }
                    break;
                case SLAVE:
                    if (devType >= AddDevType.AirCondition.ordinal()) {
                        switch (Global.soLib.roomHandle.getSlaveType(info.mSubType)) {
                            case RELAY:
                            case RELAY_BETTER:
                                hostList.add(info);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
        return hostList;
    }

    /**
     * Appends the room in parentheses, so a device "Lamp" in a room "Kitchen" gives
     * "Lamp(Kitchen)"; room id 0 uses the default-room label, and an id with no matching room
     * leaves the bare name.
     */
    public static String getDeviceNameWithRoom(Context context, DeviceInfo deviceInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(deviceInfo.mName);
        if (deviceInfo.mRoomId == 0) {
            sb.append("(").append(context.getResources().getString(R.string.text_default_room)).append(")");
            return sb.toString();
        }
        ArrayList<RoomInfo> roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        for (RoomInfo roomInfo : roomList) {
            if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                sb.append("(");
                sb.append(roomInfo.mName);
                sb.append(")");
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Unlike getDeviceNameWithRoom, a null device, room id 0 and an id with no matching room all
     * fall back to the default-room label.
     */
    public static String getRoomName(Context context, DeviceInfo deviceInfo) {
        StringBuilder sb = new StringBuilder();
        if (deviceInfo == null) {
            sb.append(context.getResources().getString(R.string.text_default_room));
            return sb.toString();
        }
        if (deviceInfo.mRoomId == 0) {
            sb.append(context.getResources().getString(R.string.text_default_room));
            return sb.toString();
        }
        boolean findRoom = false;
        ArrayList<RoomInfo> roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        for (RoomInfo roomInfo : roomList) {
            if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                sb.append(roomInfo.mName);
                findRoom = true;
                break;
            }
        }
        if (!findRoom) {
            sb.append(context.getResources().getString(R.string.text_default_room));
        }
        return sb.toString();
    }
}
