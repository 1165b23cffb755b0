/*
 * Holds the app's shared state as plain static fields with no locking, so any code can read or
 * replace any value and the last write wins. Lists start as empty lists and single objects start
 * as null, so readers must handle null until something assigns them. Nothing persists: when the
 * process restarts, every field returns to its initializer.
 */
package com.sylarex.old.data;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.DisplayMetrics;

import cn.wandersnail.ble.Connection;

import com.gl.ActionInfo;
import com.gl.CenterLinkInfo;
import com.gl.ColorTempRangeInfo;
import com.gl.CompanyType;
import com.gl.ConditionInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceStateRecord;
import com.gl.DiscoverDeviceInfo;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockRecord;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordSet;
import com.gl.GSMModelInfo;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.KeyInfo;
import com.gl.LanguageType;
import com.gl.LocationPartState;
import com.gl.MTSStateInfo;
import com.gl.MacroFullInfo;
import com.gl.MacroInfo;
import com.gl.MacroPanelInfo;
import com.gl.MemberInfo;
import com.gl.PlugActRecord;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerInfo;
import com.gl.RecordInfo;
import com.gl.RoomInfo;
import com.gl.SecurityDevInfo;
import com.gl.SecurityModeInfo;
import com.gl.SirenInfo;
import com.gl.SmartPiTimerAction;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.gl.SubRecordInfo;
import com.gl.TempHumInfo;
import com.gl.TimezoneActionInfo;
import com.sylarex.smartPartner.global.been.AlarmInfoBean;
import com.sylarex.smartPartner.global.been.ControlBtnInfo;
import com.sylarex.smartPartner.global.been.UpdateDevInfo;
import com.sylarex.smartPartner.hotel.ble.bean.BleSlaveDevice;
import com.sylarex.smartPartner.hotel.configurable.bean.PhoneTemplate;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The app's state, shared by every screen: the native core (soLib), the current user's home,
 * device, room and scene, and the records that the core's answers last brought.
 */
public class Global {
    /**
     * Null until assigned elsewhere; any call through it before then throws NullPointerException.
     */
    public static app.broadcast.ApiManager soLib;

    // screen
    public static int SCREEN_WIDTH;
    /**
     * These int sizes default to 0 until set, so anything sized from them earlier gets zero.
     */
    public static int SCREEN_HEIGHT;
    public static int REAL_SCREEN_WIDTH;
    public static int REAL_SCREEN_HEIGHT;
    /**
     * Compile-time constants are copied into the classes that use them, so changing one here needs
     * those classes recompiled too.
     */
    public static final int HEAD_HEIGHT_DP = 48;
    public static final int NAVIGATION_HEIGHT_DP = 48;
    public static final int STATUS_HEIGHT = 72;
    public static DisplayMetrics METRICS;

    // app
    public static CompanyType companyType = CompanyType.JIALE;
    /**
     * Starting values only; any code may replace them.
     */
    public static LanguageType languageType = LanguageType.ENGLISH;
    public static String wxId = "";
    public static boolean isHotelSystem;
    public static boolean isOpenLoginAty;
    public static boolean mDialogActivity;
    public static boolean devErrorDialogShow;
    public static boolean hasPopFirewareUpdateDialog;
    public static boolean isFromAddPage;
    public static boolean isPlayInRoomFragment;
    public static boolean isReConfig;
    /**
     * A Stack returns the last pushed alarm first. Its methods are synchronized, unlike the
     * ArrayList fields here.
     */
    public static Stack<AlarmInfoBean> alarmList = new Stack<>();
    public static ArrayList<app.quadavan.KeyListTask.KeyEntry> dbTestKeyList = new ArrayList<>();

    // homes, rooms, members
    public static HomeInfo homeInfo;
    public static HomeInfo editHome;
    /**
     * homeInfo is its own reference: clearing or replacing this list leaves homeInfo pointing at
     * whatever it held.
     */
    public static ArrayList<HomeInfo> homeInfoList = new ArrayList<>();
    public static ArrayList<HomeInfo> inviteHomeList = new ArrayList<>();
    public static ArrayList<HomeQuickInfo> homeQuickInfoList = new ArrayList<>();
    public static ArrayList<HomeQuickInfo> editHomeQuickInfoList = new ArrayList<>();
    public static List<ControlBtnInfo> controlBtnInfoList = new ArrayList<>();
    public static ArrayList<RecordInfo> homeRecordInfos = new ArrayList<>();
    public static RoomInfo currentRoom;
    public static RoomInfo editRoom;
    public static ArrayList<RoomInfo> rooms = new ArrayList<>();
    public static MemberInfo editMember;
    /**
     * Starts null, unlike the list fields around it, so it must be created before items are added.
     */
    public static ArrayList<String> phoneList;
    public static List<PhoneTemplate> phoneTemplateList = new ArrayList<>();

    // devices
    public static DeviceInfo deviceInfo;
    /**
     * Each DeviceInfo field here is an independent reference that starts null. Two of them may
     * point to one object, so a change made through one shows through the other.
     */
    public static DeviceInfo addActionDev;
    public static DeviceInfo addDevThinker;
    public static DeviceInfo addSlaveHost;
    public static DeviceInfo bindingSocket;
    public static DeviceInfo boundAcPanel;
    public static DeviceInfo controlCenter;
    public static DeviceInfo editCameraDevInfo;
    public static DeviceInfo editHost;
    public static DiscoverDeviceInfo discoverDeviceInfo;
    public static DiscoverDeviceInfo editDiscDevInfo;
    public static KeyInfo editKeyInfo;
    public static UpdateDevInfo updateDeviceInfo;
    public static ArrayList<DeviceStateRecord> deviceStateRecordList = new ArrayList<>();
    /**
     * A byte holds -128 to 127; adding 1 to 127 wraps it to -128.
     */
    public static byte loadIndex;
    public static ArrayList<ColorTempRangeInfo> colorTempRangeInfoList = new ArrayList<>();
    public static ArrayList<MacroPanelInfo> panelInfoList = new ArrayList<>();
    public static ArrayList<SubRecordInfo> subRecordInfoList = new ArrayList<>();
    public static TempHumInfo tempHumOffsetInfo;
    public static GSMModelInfo gsmModelInfo;
    public static ArrayList<SirenInfo> sirenInfoList = new ArrayList<>();
    public static ArrayList<MTSStateInfo> mtStateInfoList = new ArrayList<>();
    public static TimezoneActionInfo actInfo;
    /**
     * Static references keep these Bluetooth objects reachable until the fields are replaced or
     * cleared, even after the screen that used them is gone.
     */
    public static BluetoothGattService bleGattService;
    public static BluetoothGattCharacteristic bleCharacteristic;
    public static Connection bleConnection;
    public static BleSlaveDevice bleConfigSlaveInfo;

    // cameras
    public static EZDeviceInfo currentEZDeviceInfo;
    /**
     * currentEZDeviceInfo is kept apart from this list, so removing a camera from the list leaves
     * it set.
     */
    public static ArrayList<EZDeviceInfo> ezDeviceInfoList = new ArrayList<>();

    // IR remotes
    public static boolean CLOUD_IR_IS_2019;
    /**
     * These IR fields start as false and null.
     */
    public static String CLOUD_IR_2019_BASE_URL;
    public static String CLOUD_IR_2019_CTRL_MAC;

    // door locks
    public static ArrayList<DoorLockAppPassword> appPasswordList = new ArrayList<>();
    /**
     * Holds com.gl.DoorLockTempPassword, a different type from WifiDoorLockTempPassword.
     */
    public static ArrayList<DoorLockTempPassword> passwordList = new ArrayList<>();
    public static ArrayList<DoorLockPhysicalPassword> physicalPasswords = new ArrayList<>();
    public static ArrayList<DoorLockRecord> doorLockRecordInfoList = new ArrayList<>();
    public static DoorLockTempPasswordSet editPasswordInfo;

    // plugs and switches
    public static ArrayList<PlugTimerInfo> timerList = new ArrayList<>();
    public static PlugTimerInfo editPlugTimerInfo;
    public static PlugTimerActionAckInfo timerActionAckInfo;
    public static ArrayList<PlugCycleArmInfo> cycleArmInfoList = new ArrayList<>();
    public static PlugCycleArmSetAck cycleArmSetAck;
    public static PlugDelayActAckInfo plugDelayBack;
    public static ArrayList<PlugActRecord> plugActRecords = new ArrayList<>();

    // smart Pi timers
    public static ArrayList<SmartPiTimerSimple> piTimerList = new ArrayList<>();
    public static SmartPiTimerFull smartPiTimerFull;
    public static SmartPiTimerAction tempSmartPiTimerAction;

    // scenes
    public static MacroFullInfo macroFullInfo;
    public static MacroInfo macroInfo;
    public static ArrayList<MacroInfo> macroInfoList = new ArrayList<>();
    public static ConditionInfo editConInfo;
    public static ActionInfo tempAction;

    // security
    public static SecurityModeInfo securityModeInfo;
    /**
     * Four separate lists: the full one plus one per mode name. Editing one does not change the
     * others.
     */
    public static ArrayList<SecurityDevInfo> securityDevInfoList = new ArrayList<>();
    public static ArrayList<SecurityDevInfo> homeSecurityModeDevInfoList = new ArrayList<>();
    public static ArrayList<SecurityDevInfo> leaveSecurityModeDevInfoList = new ArrayList<>();
    public static ArrayList<SecurityDevInfo> nightSecurityModeDevInfoList = new ArrayList<>();
    public static ArrayList<ActionInfo> securityActions = new ArrayList<>();
    /**
     * Starts null, unlike the other lists in this section.
     */
    public static ArrayList<CenterLinkInfo> linkInfos;
    public static ArrayList<LocationPartState> partStates = new ArrayList<>();
}
