/*
 * Static helpers that turn the state of smart-home devices into list labels, icon colours and
 * control actions, all read through Global.soLib handles for the home held in Global.homeInfo.
 * getDeviceIconAndState and the private text builders format live state. openDeviceDetail and
 * startPropertyActivity route a device to a control sheet, dialog or activity. ctrlDeviceSwitch
 * sends toggle or level commands for the device held in Global.deviceInfo. The room methods build
 * their room list through getRoomListWithDefault and then group or filter that home's devices per
 * room, while getVoiceCommands and getQuickControlButtons derive command phrases and quick-access
 * buttons; Global.homeInfo must be set before nearly every call.
 */
package app.devicestate;

import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.detailSylarex.DetailSylarexActivity;
import com.sylarex.smartPartner.device.detailSylarex.wifiSocket.PlugCtrlMainActivity;
import com.sylarex.smartPartner.device.remoteBtnKey.RCPropertiesAty;
import com.sylarex.smartPartner.device.slave.GLSlaveDetail;
import com.sylarex.smartPartner.device.slave.SecurityRemoteAty;
import com.sylarex.smartPartner.device.thirdDevice.camera.CameraDetailActivity;
import com.sylarex.smartPartner.device.thirdDevice.jdplay.JdPlayControlActivity;
import com.sylarex.smartPartner.device.thirdDevice.jdplay.JdPlayPropertyActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.MtAirSwitchMainActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.MtAirSwitchPropertyActivity;
import com.sylarex.smartPartner.device.wifiLock.WifiLockMainActivity;
import com.sylarex.smartPartner.global.been.ControlBtnInfo;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo.State;
import com.sylarex.smartPartner.hotel.music.HotelMusicPanelPropertyActivity;
import com.sylarex.thinker.bean.CollectionDevInfo;
import com.sylarex.thinker.bean.RoomCollectionData;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.gl.AcPanelStateInfo;
import com.gl.AirConSubType;
import com.gl.ColorBulbState;
import com.gl.CompanyType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DehumidifierInfo;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FeedbackSwitchState;
import com.gl.SylarexType;
import com.gl.GlDevStateInfo;
import com.gl.HomeQuickInfo;
import com.gl.LightSwitchState;
import com.gl.LowEnergyHelper;
import com.gl.LowEnergyInfo;
import com.gl.MacroHelper;
import com.gl.MacroInfo;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;
import com.gl.RF315mType;
import com.gl.RcStateInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.TempAndHumInfo;
import com.google.gson.Gson;
import com.jiale.home.R;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.ixretro.play.DoorBellPlayActivity;
import com.ixretro.play.DoorBellPropertyActivity;
import com.videogo.openapi.bean.EZDeviceInfo;

import app.bottomsheet.AcManageSheet;
import app.bottomsheet.ColorBulbControl;
import app.bottomsheet.DimmerSystemSheet;
import app.bottomsheet.HumiditySheet;
import app.bottomsheet.OfflineSheet;
import app.bottomsheet.SmartPiSheet;

import app.remote.AcFanDialog;
import app.remote.AirConDialog;
import app.remote.AirPurifierDialog;
import app.remote.CurtainDialog;
import app.remote.CustomKeyDialog;
import app.remote.DehumidifierDialog;
import app.remote.FanDialog;
import app.remote.IpTvDialog;
import app.remote.LightRemoteSheet;
import app.remote.OneKeyDialog;
import app.remote.ProjectorRemoteSheet;
import app.remote.SoundBoxRemoteSheet;
import app.remote.StbRemoteSheet;
import app.remote.RemoteControlFragment;

import app.device.dialog.AcPanelBottomSheet;
import app.device.dialog.BleDimmerBottomSheet;
import app.device.dialog.CardModuleBottomSheet;
import app.device.dialog.ConnectModuleBottomSheet;
import app.device.dialog.CurtainBottomSheet;
import app.device.dialog.DimmerSwitchBottomSheet;
import app.device.dialog.DoorLockBottomSheet;
import app.device.dialog.DoorLookBottomSheet;
import app.device.dialog.FeedbackSwitchDialog;
import app.device.dialog.GasSensorDialog;
import app.device.dialog.MacroPanelDialog;
import app.device.dialog.ManipulatorDialog;
import app.device.dialog.RelaySwitchDialog;
import app.device.dialog.SecurityRcDialog;
import app.device.dialog.SensorSlaveDialog;
import app.device.dialog.SirenDialog;
import app.device.dialog.ThiSensorDialog;

import app.device.DeviceUtils;
import app.util5.DeviceConfig;
import app.util5.SylaRexPrefs;
import app.util5.TempFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds no fields and every method is static. Each method reads or writes shared state in Global,
 * so results depend on which home and device Global currently holds rather than on any instance.
 */
public class DeviceDisplayHelper {

    /**
     * Chooses the water-leak text when the slave's sensor flag is set and the plain online text
     * otherwise. getDeviceIconAndState calls it only after the device has passed its connection
     * check, so the online text is what a connected sensor without a leak shows.
     */
    private static String getWaterLeakStateText(Context context, SlaveStateInfo slaveState) {
        StringBuilder infoString = new StringBuilder();
        if (slaveState.mSensorState) {
            infoString.append(context.getString(R.string.text_has_waterleak));
        } else {
            infoString.append(context.getString(R.string.text_online));
        }
        return infoString.toString();
    }

    /**
     * Builds the label for a Wi-Fi curtain position. Any value below 100 gives the open label
     * followed by the number and a percent sign, so 40 yields the open label plus "40%". A value
     * of 100 or more yields only the close label, with no number. There is no lower bound, so a
     * negative value still takes the open branch.
     */
    private static String getCurtainStateText(Context context, int value) {
        StringBuilder infoString = new StringBuilder();
        if (value < 100) {
            infoString.append(context.getResources().getString(R.string.text_curtain_open));
            infoString.append(value);
            infoString.append("%");
        } else {
            infoString.append(context.getResources().getString(R.string.text_curtain_close));
        }
        return infoString.toString();
    }

    /**
     * Describes up to four relay channels of a Wi-Fi feedback switch, naming each channel A to D
     * followed by its on or off word. switchCount picks how many channels are named: 1, 2 or 3
     * name the first that many, and every other value, including 4, 0 or anything larger, names
     * all four. For example, a count of 2 with A on and B off yields "A", the on text, "B" and the
     * off text, with no separators between the parts.
     */
    private static String getFeedbackSwitchText(Context context, FeedbackSwitchState feedbackSwitchState, int switchCount) {
        StringBuilder infoString = new StringBuilder();
        // The all-off shortcut checks all four channels whatever switchCount is. A channel beyond
        // the count that is on keeps this shortcut from firing, and then only the counted channels
        // are named.
        if (!feedbackSwitchState.getA() && !feedbackSwitchState.getB() && !feedbackSwitchState.getC() && !feedbackSwitchState.getD()) {
            infoString.append(context.getResources().getString(R.string.text_switch_all_off));
            return infoString.toString();
        }
        if (switchCount == 1) {
            infoString.append("A");
            if (feedbackSwitchState.getA()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
        } else if (switchCount == 2) {
            infoString.append("A");
            if (feedbackSwitchState.getA()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("B");
            if (feedbackSwitchState.getB()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
        } else if (switchCount == 3) {
            infoString.append("A");
            if (feedbackSwitchState.getA()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("B");
            if (feedbackSwitchState.getB()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("C");
            if (feedbackSwitchState.getC()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
        } else {
            // Fallback for a count of 4 and for any count outside 1 to 3.
            infoString.append("A");
            if (feedbackSwitchState.getA()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("B");
            if (feedbackSwitchState.getB()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("C");
            if (feedbackSwitchState.getC()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("D");
            if (feedbackSwitchState.getD()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
        }
        return infoString.toString();
    }

    /**
     * Scans the home's quick-access entries in order and returns true on the first entry whose
     * mDeviceId matches; an empty list gives false. The entry type is not checked, so any quick
     * entry carrying that id counts.
     */
    private static boolean isDeviceInQuickList(List<HomeQuickInfo> quickInfoList, int deviceId) {
        for (HomeQuickInfo quickInfo : quickInfoList) {
            if (quickInfo.mDeviceId == deviceId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends one control command for the device held in Global.deviceInfo; the deviceState
     * parameter is never read and no device is passed in, so callers must set Global.deviceInfo
     * first. id is a 1-based channel number used for toggles, and value is a position or level
     * passed through unchanged for curtains and dimmers. A toggle reads the current state from the
     * library and sends its inverse. Main types other than SYLAREX and SLAVE fall out of the
     * switch and nothing is sent.
     */
    public static void ctrlDeviceSwitch(Context context, AcPanelStateInfo deviceState, int id, int value) {
        switch (Global.deviceInfo.mMainType) {
            case SYLAREX:
                // ----------------- SylaRex Devices -----------------
                GlDevStateInfo glDevStateInfo = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                // The offline toast does not end the method; the command below is still issued.
                if (!glDevStateInfo.getOnline()) {
                    ToastUtil.showToastRes(context, R.string.text_dev_offline);
                }
                switch (DeviceUtils.getSylarexType(Global.deviceInfo.mSubType)) {
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                    case THINKER_BLE_MINI:
                        FeedbackSwitchState feedbackSwitchState = Global.soLib.singleHandle.getFeedbackSwitchState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                        // The initial true is overwritten by every branch of the switch below.
                        boolean stateToBeSet = true;
                        // Channels 1, 2 and 3 map to A, B and C; any other id, including 0 or 5,
                        // toggles D. For example, id 2 with B currently on sends false for channel
                        // 2.
                        switch (id) {
                            case 1:
                                stateToBeSet = !feedbackSwitchState.getA();
                                break;
                            case 2:
                                stateToBeSet = !feedbackSwitchState.getB();
                                break;
                            case 3:
                                stateToBeSet = !feedbackSwitchState.getC();
                                break;
                            default:
                                stateToBeSet = !feedbackSwitchState.getD();
                                break;
                        }
                        Global.soLib.singleHandle.feedbackSwitchCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, id, stateToBeSet);
                        break;
                    case VOICE_PANEL:
                        PlugCtrlBackInfo plugState = Global.soLib.plugHandle.getPlugState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                        PlugCtrlState deviceCtrlState = null;
                        // The voice panel takes a full two-plug state. id 1 sets the first flag
                        // and sends plug one inverted with plug two unchanged; every other id sets
                        // the second flag and inverts plug two instead. For example, with plug one
                        // on and plug two off, id 1 sends off and off, and id 2 sends on and on.
                        if (id == 1) {
                            deviceCtrlState = new PlugCtrlState(true, false, false, false, !plugState.mPlugOneState, plugState.mPlugTwoState, false, false);
                        } else {
                            deviceCtrlState = new PlugCtrlState(false, true, false, false, plugState.mPlugOneState, !plugState.mPlugTwoState, false, false);
                        }
                        Global.soLib.plugHandle.plugCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, deviceCtrlState);
                        break;
                    case WIFI_CURTAIN:
                        // The curtain target is value as given, not a toggle, and id is ignored.
                        Global.soLib.singleHandle.curtainCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, value);
                        break;
                    default:
                        break;
                }
                break;
            case SLAVE:
                // ----------------- Slave Devices -----------------
                SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                // For slaves only the OFFLINE state triggers the toast; other connection states,
                // such as one needing a rebind, pass without a message. As with Wi-Fi devices, the
                // command below is still sent.
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtil.showToastRes(context, R.string.text_dev_offline);
                }
                // Slave subtypes are resolved through the room handle. Door locks, curtains,
                // dimmers and manipulators get dedicated requests, and all remaining types are
                // treated as multi-channel switches.
                switch (Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType)) {
                    case DOOR_LOCK:
                    case DOOR_LOCK_V2:
                        Global.soLib.slaveControl.thinkerCtrlDoorLockReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, "");
                        break;
                    case CURTAIN:
                        // Slave curtains receive value directly as their target, the same as the
                        // WIFI_CURTAIN branch above.
                        Global.soLib.slaveControl.thinkerCtrlCurtainReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, value);
                        break;
                    case DIMMER_SWITCH:
                        // value is passed as the third argument of the light state, while the
                        // first two flags are fixed for every call.
                        LightSwitchState lightSwitchState = new LightSwitchState(false, true, value);
                        Global.soLib.slaveControl.ctrlLightSwitchReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, lightSwitchState);
                        break;
                    case MANIPULATOR:
                        // The manipulator ignores id and value and is set to the opposite of its
                        // last reported state.
                        Global.soLib.slaveControl.ctrlManipulatorReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, !slaveState.mManipulatorState);
                        break;
                    default:
                        boolean stateToBeSet = false;
                        // Covers up to eight channels: ids 1 to 7 map to A to G, and any other id,
                        // including 0 or anything above 8, toggles H. toSwitchCtrl receives the
                        // original id, so an id outside 1 to 8 still reaches the library
                        // unchanged.
                        switch (id) {
                            case 1:
                                stateToBeSet = !slaveState.getSwitchState().getA();
                                break;
                            case 2:
                                stateToBeSet = !slaveState.getSwitchState().getB();
                                break;
                            case 3:
                                stateToBeSet = !slaveState.getSwitchState().getC();
                                break;
                            case 4:
                                stateToBeSet = !slaveState.getSwitchState().getD();
                                break;
                            case 5:
                                stateToBeSet = !slaveState.getSwitchState().getE();
                                break;
                            case 6:
                                stateToBeSet = !slaveState.getSwitchState().getF();
                                break;
                            case 7:
                                stateToBeSet = !slaveState.getSwitchState().getG();
                                break;
                            default:
                                stateToBeSet = !slaveState.getSwitchState().getH();
                                break;
                        }
                        Global.soLib.slaveControl.toSwitchCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, id, stateToBeSet);
                        break;
                }
                break;
        }
    }

    /**
     * 设置人感状态文本
     */
    public static void setPersonStatusText(Context context, int seconds, TextView infoView, boolean sensorState, boolean hasPersonMode) {
        // Writes a presence or open/closed label followed by how long ago the state changed. With
        // hasPersonMode the presence texts are used; without it, the curtain open and close
        // strings stand for the two sensor states. A value of exactly 0 seconds prints the
        // just-now text. Otherwise seconds is split into days, hours, minutes and seconds, and
        // days, hours and minutes are printed only when nonzero while seconds always are. For
        // example, 90061 gives 1 day, 1 hour, 1 minute and 1 second, and 3600 gives "(1" with the
        // hour word, then "0" with the second word and ")".
        StringBuilder statusText = new StringBuilder();
        // 根据人感状态和模式设置状态文本
        if (sensorState) {
            if (hasPersonMode) {
                statusText.append(context.getString(R.string.text_slave_status_has_person));
            }else {
                statusText.append(context.getString(R.string.text_curtain_open));
            }
        } else {
            if (hasPersonMode) {
                statusText.append(context.getString(R.string.text_slave_status_no_person));
            }else {
                statusText.append(context.getString(R.string.text_curtain_close));
            }
        }
        // 处理时间显示
        if (seconds == 0) {
            statusText.append("(");
            statusText.append(context.getString(R.string.text_just_now));
            statusText.append(")");
        } else {
            // Each unit subtracts the larger units already taken. For example, 3725 seconds gives
            // day 0, hour 1, minute 2 and second 5.
            int day = seconds / (24 * 3600);
            int hour = (seconds - day * 24 * 3600) / 3600;
            int minute = (seconds - day * 24 * 3600 - hour * 3600) / 60;
            int second = (seconds - day * 24 * 3600 - hour * 3600 - minute * 60);
            statusText.append("(");
            if (day != 0) {
                statusText.append(day).append(context.getString(R.string.text_day));
            }
            if (hour != 0) {
                statusText.append(hour).append(context.getString(R.string.text_hour));
            }
            if (minute != 0) {
                statusText.append(minute).append(context.getString(R.string.text_minute));
            }
            statusText.append(second).append(context.getString(R.string.text_second)).append(")");
        }
        infoView.setText(statusText.toString());
    }

    /**
     * 打开设备详情
     */

    public static void openDeviceDetail(FragmentActivity fragment, DeviceInfo deviceInfo) {
        // Opens the control surface for a tapped device, choosing first by main type and then by
        // subtype. Sheets and dialogs are created without arguments and shown on the given
        // activity, and activities are started with bare intents, so deviceInfo only steers the
        // choice. Offline devices generally get OfflineSheet instead of a control screen. Main
        // types without their own case go to startPropertyActivity.
        switch (deviceInfo.mMainType) {
            case SYLAREX:
                // A Wi-Fi lock opens its activity before any online check, so it opens even when
                // offline.
                if (deviceInfo.getSylarexType() == SylarexType.WIFI_LOCK) {
                    Intent intent = new Intent(fragment, WifiLockMainActivity.class);
                    fragment.startActivity(intent);
                } else {
                    // 根据GeeklinkType显示不同的详情页面
                    GlDevStateInfo glDevStateInfo = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                    // Every other Wi-Fi device is checked first; when it is offline, only
                    // OfflineSheet is shown and no subtype-specific screen opens.
                    if (!glDevStateInfo.getOnline()) {
                        OfflineSheet sheet = new OfflineSheet();
                        sheet.showDialog(fragment);
                    } else {
                        // Each recognised subtype shows its screen and returns. Subtypes not
                        // listed break out and reach the temperature and humidity check below.
                        switch (deviceInfo.getSylarexType()) {
                            case FEEDBACK_SWITCH_1:
                            case FEEDBACK_SWITCH_2:
                            case FEEDBACK_SWITCH_3:
                            case FEEDBACK_SWITCH_4:
                            // VOICE_PANEL shares the feedback-switch dialog with the one- to
                            // four-channel switches and the BLE mini.
                            case VOICE_PANEL:
                            case THINKER_BLE_MINI:
                                FeedbackSwitchDialog feedbackSwitchDialog = new FeedbackSwitchDialog();
                                feedbackSwitchDialog.showDialog(fragment);
                                return;
                            case WIFI_CURTAIN:
                                CurtainBottomSheet curtainBottomSheet = new CurtainBottomSheet();
                                curtainBottomSheet.showDialog(fragment);
                                return;
                            case RGBW_BULB:
                            case RGBW_LIGHT_STRIP:
                                ColorBulbControl colorBulbControl = new ColorBulbControl();
                                colorBulbControl.showDialog(fragment);
                                return;
                            case GAS_GUARD:
                                GasSensorDialog gasSensorDialog = new GasSensorDialog();
                                gasSensorDialog.showDialog(fragment);
                                return;
                            case PLUG:
                            case PLUG_FOUR:
                            case PLUG_POWER:
                                Intent intent = new Intent(fragment, PlugCtrlMainActivity.class);
                                fragment.startActivity(intent);
                                return;
                            case AC_MANAGE:
                                AcManageSheet acManageSheet = new AcManageSheet();
                                acManageSheet.showDialog(fragment);
                                return;
                            case DIMMING_PANEL:
                                DimmerSystemSheet dimmerSystemSheet = new DimmerSystemSheet();
                                dimmerSystemSheet.showDialog(fragment);
                                return;
                            case SMART_PI:
                                // For the TAIITSU company build, only the home's administrator
                                // gets SmartPiSheet and every other member lands on the detail
                                // activity. Any other company build always shows SmartPiSheet.
                                if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
                                    if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
                                        SmartPiSheet smartPiSheet = new SmartPiSheet();
                                        smartPiSheet.showDialog(fragment);
                                        return;
                                    } else {
                                        Intent intent2 = new Intent(fragment, DetailSylarexActivity.class);
                                        fragment.startActivity(intent2);
                                        return;
                                    }
                                } else {
                                    SmartPiSheet smartPiSheet = new SmartPiSheet();
                                    smartPiSheet.showDialog(fragment);
                                    return;
                                }
                            default:
                                break;
                        }
                        // Fallback for unlisted subtypes. Devices whose type info reports
                        // temperature and humidity support get HumiditySheet, and all others get
                        // the generic detail activity.
                        if (deviceInfo.getSylarexTypeInfo().getIsSupportTempHum()) {
                            HumiditySheet humiditySheet = new HumiditySheet();
                            humiditySheet.showDialog(fragment);
                        } else {
                            Intent intent2 = new Intent(fragment, DetailSylarexActivity.class);
                            fragment.startActivity(intent2);
                        }
                    }
                }
                break;
            case SLAVE:
                // Slave gate: feedback switches and curtains open their screens in every
                // connection state, while other slaves need any state other than OFFLINE, so one
                // needing a rebind still opens. The slave state is fetched before the check, even
                // for types that never use it.
                SlaveStateInfo slaveStateInfo = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                if (Global.soLib.slaveUtil.isFeedbackSwitch(deviceInfo.getSlaveType()) ||
                        deviceInfo.getSlaveType() == SlaveType.CURTAIN || slaveStateInfo.getOnline() != DevConnectState.OFFLINE) {
                    // 根据SlaveType显示不同的详情页面
                    switch (deviceInfo.getSlaveType()) {
                        case RELAY:
                        case RELAY_BETTER:
                            // Relays open HumiditySheet, the same sheet used for Wi-Fi devices
                            // that report temperature and humidity.
                            HumiditySheet humiditySheet = new HumiditySheet();
                            humiditySheet.showDialog(fragment);
                            return;
                        case CURTAIN:
                            CurtainBottomSheet curtainBottomSheet = new CurtainBottomSheet();
                            curtainBottomSheet.showDialog(fragment);
                            break;
                        case AIR_CON_PANEL:
                        case AIR_CON_PANEL_2:
                            AcPanelBottomSheet acPanelBottomSheet = new AcPanelBottomSheet();
                            acPanelBottomSheet.showDialog(fragment);
                            return;
                        case DOOR_LOCK:
                            DoorLookBottomSheet doorLookBottomSheet = new DoorLookBottomSheet();
                            doorLookBottomSheet.showDialog(fragment);
                            return;
                        case DOOR_LOCK_V2:
                            DoorLockBottomSheet doorLockBottomSheet = new DoorLockBottomSheet();
                            doorLockBottomSheet.showDialog(fragment);
                            return;
                        case DIMMER_SWITCH:
                            DimmerSwitchBottomSheet dimmerSwitchBottomSheet = new DimmerSwitchBottomSheet();
                            dimmerSwitchBottomSheet.showDialog(fragment);
                            return;
                        // All five simple sensor types share one dialog.
                        case DOOR_SENSOR:
                        case MOTION_SENSOR:
                        case SHAKE_SENSOR:
                        case SMOKE_SENSOR:
                        case WATER_LEAK_SENSOR:
                            SensorSlaveDialog sensorSlaveDialog = new SensorSlaveDialog();
                            sensorSlaveDialog.showDialog(fragment);
                            break;
                        case SIREN:
                            SirenDialog sirenDialog = new SirenDialog();
                            sirenDialog.showDialog(fragment);
                            return;
                        case MACRO_KEY_1:
                        case MACRO_KEY_4:
                            MacroPanelDialog macroPanelDialog = new MacroPanelDialog();
                            macroPanelDialog.showDialog(fragment);
                            break;
                        case THI_SENSOR:
                            ThiSensorDialog thiSensorDialog = new ThiSensorDialog();
                            thiSensorDialog.showDialog(fragment);
                            return;
                        case MANIPULATOR:
                            ManipulatorDialog manipulatorDialog = new ManipulatorDialog();
                            manipulatorDialog.showDialog(fragment);
                            return;
                        case SECURITY_RC:
                            SecurityRcDialog securityRcDialog = new SecurityRcDialog();
                            securityRcDialog.showDialog(fragment);
                            return;
                        case CONNECT_MODULE:
                            ConnectModuleBottomSheet connectModuleBottomSheet = new ConnectModuleBottomSheet();
                            connectModuleBottomSheet.showDialog(fragment);
                            return;
                        case CARD_MODULE:
                            CardModuleBottomSheet cardModuleBottomSheet = new CardModuleBottomSheet();
                            cardModuleBottomSheet.showDialog(fragment);
                            return;
                        case RELAYSWITCH:
                            RelaySwitchDialog relaySwitchDialog = new RelaySwitchDialog();
                            relaySwitchDialog.showDialog(fragment);
                            return;
                        case BLE_DIMMER:
                            BleDimmerBottomSheet bleDimmerBottomSheet = new BleDimmerBottomSheet();
                            bleDimmerBottomSheet.showDialog(fragment);
                            return;
                        default:
                            // Unlisted slave types open the feedback-switch dialog only when the
                            // type counts as a feedback switch. Otherwise nothing is shown and the
                            // method returns without any message.
                            if (Global.soLib.slaveUtil.isFeedbackSwitch(deviceInfo.getSlaveType())) {
                                FeedbackSwitchDialog feedbackSwitchDialog = new FeedbackSwitchDialog();
                                feedbackSwitchDialog.showDialog(fragment);
                            }
                            return;
                    }
                } else {
                    OfflineSheet sheet = new OfflineSheet();
                    sheet.showDialog(fragment);
                }
                break;
            case DATABASE:
                // For database remotes, the rebind state counts as online; only OFFLINE leads to
                // OfflineSheet.
                RcStateInfo rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                if (rcState.mOnline != DevConnectState.OFFLINE) {
                    // A subtype at or beyond the number of DatabaseType constants is replaced by
                    // AC's ordinal and written back into deviceInfo. The caller's object therefore
                    // keeps the corrected value, and the array lookup below stays in range.
                    if (deviceInfo.mSubType >= DatabaseType.values().length) {
                        deviceInfo.mSubType = DatabaseType.AC.ordinal();
                    }
                    // 根据DatabaseType显示不同的详情页面
                    switch (DatabaseType.values()[deviceInfo.mSubType]) {
                        case AC:
                            AirConDialog airConDialog = new AirConDialog();
                            airConDialog.showDialog(fragment);
                            return;
                        case TV:
                            RemoteControlFragment tvRemoteBottomSheet = new RemoteControlFragment();
                            tvRemoteBottomSheet.showDialog(fragment);
                            return;
                        case STB:
                            StbRemoteSheet stbRemoteSheet = new StbRemoteSheet();
                            stbRemoteSheet.showDialog(fragment);
                            return;
                        case IPTV:
                            IpTvDialog ipTvDialog = new IpTvDialog();
                            ipTvDialog.showDialog(fragment);
                            return;
                        case DEHUMIDIFIER:
                        case AIR_PURIFIER:
                            DehumidifierDialog dehumidifierDialog = new DehumidifierDialog();
                            dehumidifierDialog.showDialog(fragment);
                            return;
                        // Database types without a dedicated screen show nothing.
                        default:
                            return;
                    }
                } else {
                    OfflineSheet sheet = new OfflineSheet();
                    sheet.showDialog(fragment);
                }
                break;
            case CUSTOM:
                RcStateInfo rcStateInfo = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                if (rcStateInfo.mOnline != DevConnectState.OFFLINE) {
                    // Unlike the database branch, there is no range clamp here. mSubType must be a
                    // valid CustomType ordinal, or the array lookup throws
                    // ArrayIndexOutOfBoundsException.
                    switch (CustomType.values()[deviceInfo.mSubType]) {
                        case TV:
                            RemoteControlFragment tvRemoteBottomSheet = new RemoteControlFragment();
                            tvRemoteBottomSheet.showDialog(fragment);
                            break;
                        case STB:
                            StbRemoteSheet stbRemoteSheet = new StbRemoteSheet();
                            stbRemoteSheet.showDialog(fragment);
                            return;
                        case IPTV:
                            IpTvDialog ipTvDialog = new IpTvDialog();
                            ipTvDialog.showDialog(fragment);
                            return;
                        case RC_LIGHT:
                            LightRemoteSheet lightRemoteSheet = new LightRemoteSheet();
                            lightRemoteSheet.showDialog(fragment);
                            return;
                        case CURTAIN:
                            CurtainDialog curtainDialog = new CurtainDialog();
                            curtainDialog.showDialog(fragment);
                            break;
                        case AC_FAN:
                            AcFanDialog acFanDialog = new AcFanDialog();
                            acFanDialog.showDialog(fragment);
                            return;
                        case FAN:
                            FanDialog fanDialog = new FanDialog();
                            fanDialog.showDialog(fragment);
                            return;
                        case SOUNDBOX:
                            SoundBoxRemoteSheet soundBoxRemoteSheet = new SoundBoxRemoteSheet();
                            soundBoxRemoteSheet.showDialog(fragment);
                            return;
                        case AIR_PURIFIER:
                            AirPurifierDialog airPurifierDialog = new AirPurifierDialog();
                            airPurifierDialog.showDialog(fragment);
                            return;
                        case PROJECTOR:
                            ProjectorRemoteSheet projectorRemoteSheet = new ProjectorRemoteSheet();
                            projectorRemoteSheet.showDialog(fragment);
                            return;
                        case ONE_KEY:
                            OneKeyDialog oneKeyDialog = new OneKeyDialog();
                            oneKeyDialog.showDialog(fragment);
                            return;
                        default:
                            // Any custom remote type without a dedicated screen uses the generic
                            // custom key dialog.
                            CustomKeyDialog customKeyDialog = new CustomKeyDialog();
                            customKeyDialog.showDialog(fragment);
                            return;
                    }
                } else {
                    OfflineSheet sheet = new OfflineSheet();
                    sheet.showDialog(fragment);
                }
            case CAMERA:
                // Cameras open nothing from this method.
                break;
            case BGM:
                Intent intent3 = new Intent(fragment, JdPlayControlActivity.class);
                fragment.startActivity(intent3);
                break;
            case MT:
                Intent intent4 = new Intent(fragment, MtAirSwitchMainActivity.class);
                fragment.startActivity(intent4);
                break;
            case DOORBELL:
                Intent intent = new Intent(fragment, DoorBellPlayActivity.class);
                // The doorbell's UID is taken from Global.deviceInfo, not from the deviceInfo
                // argument, so the two must refer to the same device.
                intent.putExtra("did", Global.deviceInfo.mCamUID);
                fragment.startActivity(intent);
                break;
            default:
                // Remaining main types, for example AIR_CON, RF315M and GUOGEE, open their
                // property page instead of a control screen.
                startPropertyActivity(fragment, deviceInfo);
                break;
        }
    }

    /**
     * Maps a device's main type to its property or settings activity and starts it on context. The
     * intent carries no extras, so the activity receives no device from here. Main types without a
     * case leave intent null, and the call then does nothing.
     */
    public static void startPropertyActivity(Context context, DeviceInfo deviceInfo) {
        Intent intent = null;
        switch (deviceInfo.mMainType) {
            case BGM:
                intent = new Intent(context, JdPlayPropertyActivity.class);
                break;
            case CAMERA:
                intent = new Intent(context, CameraDetailActivity.class);
                break;
            case CUSTOM:
            case AIR_CON:
            case DATABASE:
                intent = new Intent(context, RCPropertiesAty.class);
                break;
            case DOORBELL:
                intent = new Intent(context, DoorBellPropertyActivity.class);
                break;
            case MT:
                intent = new Intent(context, MtAirSwitchPropertyActivity.class);
                break;
            case SLAVE:
                // Security remotes get their own property screen. Every other slave type uses the
                // shared slave detail page, which RF315M devices also reuse.
                switch (Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                    case SECURITY_RC:
                        intent = new Intent(context, SecurityRemoteAty.class);
                        break;
                    default:
                        intent = new Intent(context, GLSlaveDetail.class);
                        break;
                }
                break;
            case GUOGEE:
                intent = new Intent(context, HotelMusicPanelPropertyActivity.class);
                break;
            case SYLAREX:
                intent = new Intent(context, DetailSylarexActivity.class);
                break;
            case RF315M:
                intent = new Intent(context, GLSlaveDetail.class);
                break;
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Returns a new list of the devices that can be driven from a control list, in input order,
     * and leaves the input list unchanged. CUSTOM, BGM, DATABASE and MT devices pass whole. Wi-Fi
     * devices pass only for the listed switch, curtain, bulb, plug, AC manager, dimming panel and
     * thinker subtypes. Slaves pass when they are feedback switches or one of the listed
     * controller types, cameras pass only with subtype 4, and every other main type is dropped.
     */
    private static List<DeviceInfo> filterControllableDevices(List<DeviceInfo> devicesAll) {
        List<DeviceInfo> devices = new ArrayList<>();
        for (DeviceInfo deviceInfo : devicesAll) {
            switch (deviceInfo.mMainType) {
                case CUSTOM :
                case BGM :
                case DATABASE :
                case MT :
                    devices.add(deviceInfo);
                    break;
                case SYLAREX :
                    switch (DeviceUtils.getSylarexType(deviceInfo.mSubType)) {
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                        case WIFI_CURTAIN:
                        case RGBW_BULB:
                        case RGBW_LIGHT_STRIP:
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                        case AC_MANAGE:
                        case DIMMING_PANEL:
                        case THINKER_PRO:
                        case THINKER_MINI:
                            devices.add(deviceInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                case SLAVE :
                    // A slave passes either through the explicit controller list below or through
                    // isFeedbackSwitch, so feedback switch types need no entry in that list.
                    SlaveType type = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                    boolean isController;
                    switch (type) {
                        case CURTAIN :
                        case SIREN :
                        case MANIPULATOR :
                        case BLE_DIMMER :
                        case AIR_CON_PANEL :
                        case AIR_CON_PANEL_2 :
                        case DIMMER_SWITCH :
                            isController = true;
                            break;
                        default :
                            isController = false;
                            break;
                    }
                    if (Global.soLib.slaveUtil.isFeedbackSwitch(type) || isController) {
                        devices.add(deviceInfo);
                    }
                    break;
                case CAMERA :
                    if (deviceInfo.mSubType == 4) {
                        devices.add(deviceInfo);
                    }
                    break;
                default:
                    break;
            }
        }
        return devices;
    }

    /**
     * Groups the home's controllable devices by room for a control list. When the room list holds
     * only the synthetic default room, every device in the home is filtered into that one room,
     * and the room is added even if nothing passes the filter. Otherwise each room is filtered
     * separately, and rooms left empty are dropped. Rooms are read for homeId and devices for
     * Global.homeInfo.mHomeId, so both must name the same home.
     */
    public static List<RoomDevicesInfo> getRoomsWithDevices(Context context, String homeId) {
        List<RoomInfo> roomList = getRoomListWithDefault(context, homeId);
        List<RoomDevicesInfo> rooms = new ArrayList<>();
        // A list that holds only room id 0 means getRoomList returned no rooms, because
        // getRoomListWithDefault inserts that room once at index 0 whenever it applies.
        if (roomList.size() == 1 && roomList.get(0).mRoomId == 0) {
            ArrayList<DeviceInfo> devicesAll = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
            RoomDevicesInfo room = new RoomDevicesInfo();
            room.mRoom = roomList.get(0);
            room.mDevices = filterControllableDevices(devicesAll);
            rooms.add(room);
        } else {
            for (RoomInfo roomInfo : roomList) {
                List<DeviceInfo> devices = filterControllableDevices(Global.soLib.roomHandle.getDeviceListByRoom(Global.homeInfo.mHomeId, roomInfo.mRoomId));
                if (devices.size() > 0) {
                    RoomDevicesInfo room = new RoomDevicesInfo();
                    room.mRoom = roomInfo;
                    room.mDevices = devices;
                    rooms.add(room);
                }
            }
        }
        return rooms;
    }
    /**
     * Performs the same grouping as getRoomsWithDevices but without filtering, so every device
     * type is included. In the single-default-room case, the list from getDeviceListAll is stored
     * as returned. In the per-room case, each device is appended to room.mDevices, which therefore
     * has to be non-null on a fresh RoomDevicesInfo.
     */
    public static List<RoomDevicesInfo> getRoomsWithDevicesByHome(Context context, String homeId) {
        List<RoomInfo> roomList = getRoomListWithDefault(context, homeId);
        List<RoomDevicesInfo> rooms = new ArrayList<>();

        if (roomList.size() == 1 && roomList.get(0).mRoomId == 0) {
            ArrayList<DeviceInfo> devicesAll = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
            RoomDevicesInfo room = new RoomDevicesInfo();
            room.mRoom = roomList.get(0);
            room.mDevices = devicesAll;
            rooms.add(room);
        } else {
            for (RoomInfo roomInfo : roomList) {
                List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListByRoom(homeId, roomInfo.mRoomId);
                // Rooms whose list is null or empty are skipped; the single-room path above does
                // no such check.
                if (devices != null && !devices.isEmpty()) {
                    RoomDevicesInfo room = new RoomDevicesInfo();
                    room.mRoom = roomInfo;
                    for (DeviceInfo deviceInfo : devices) {
                        room.mDevices.add(deviceInfo);
                    }
                    rooms.add(room);
                }
            }
        }
        return rooms;
    }

    /**
     * Returns the home's rooms, inserting a synthetic default room with id 0 and the localized
     * default name at index 0 whenever room 0 holds any device or the home has no rooms at all.
     * For example, rooms Kitchen and Hall with two devices in room 0 become Default, Kitchen and
     * Hall. An empty room list becomes just Default, even with no devices. The insertion is made
     * into the list object returned by getRoomList.
     */
    public static List<RoomInfo> getRoomListWithDefault(Context context, String homeId) {
        // 获取房间列表
        List<RoomInfo> roomList = Global.soLib.roomHandle.getRoomList(homeId);
        if (Global.soLib.roomHandle.getDeviceListByRoom(homeId, 0).size() > 0 || roomList.size() == 0) {
            roomList.add(0, new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 0, "", 0));
        }
        return roomList;

    }

    /**
     * Formats a relay's built-in sensor as temperature and humidity. The TEM_UNIT preference
     * chooses the unit: 0, the default, keeps Celsius, and any other value converts to Fahrenheit.
     * Temperature arrives in tenths of a degree and is divided by 10f, and humidity is appended as
     * a Float. A reading of 235 and 60 therefore prints "23.5℃/60.0%".
     */
    private static String getRelayTempHumText(Context context, SlaveStateInfo slaveState) {
        StringBuilder infoString = new StringBuilder();
        int tempType = SylaRexPrefs.getInt(context, "TEM_UNIT", 0);
        if (tempType == 0) {
            infoString.append(slaveState.getRelayState().getTemperatureTen() / 10f);
            infoString.append("\u2103").append("/").append(Float.valueOf(slaveState.getRelayState().getHumidity())).append("%");
        } else {
            infoString.append(TempFormatter.celsiusToFahrenheit(slaveState.getRelayState().getTemperatureTen() / 10f));
            infoString.append("\u2109").append("/").append(Float.valueOf(slaveState.getRelayState().getHumidity())).append("%");
        }
        return infoString.toString();
    }

    /**
     * Lists every room that has devices and wraps each device with a flag telling whether it is
     * already on the home's quick-access list. The quick list is fetched once and scanned for each
     * device, so the cost grows with the number of devices times the number of quick entries.
     * Unlike the control-list builders, nothing is filtered by type.
     */
    public static List<RoomCollectionData> getRoomCollectionData(Context context, String homeId) {
        List<RoomInfo> roomList = getRoomListWithDefault(context, homeId);
        List<RoomCollectionData> rooms = new ArrayList<>();
        ArrayList<HomeQuickInfo> homeQuickInfoList = Global.soLib.homeHandle.getHomeQuickDeviceList(homeId);
        for (RoomInfo roomInfo : roomList) {
            List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListByRoom(homeId, roomInfo.mRoomId);
            if (devices != null && !devices.isEmpty()) {
                RoomCollectionData room = new RoomCollectionData();
                room.mRoom = roomInfo;
                for (DeviceInfo deviceInfo : devices) {
                    CollectionDevInfo device = new CollectionDevInfo();
                    device.mDeviceInfo = deviceInfo;
                    device.mIsCollected = isDeviceInQuickList(homeQuickInfoList, deviceInfo.mDeviceId);
                    room.mCollectionDevInfos.add(device);
                }
                rooms.add(room);
            }
        }
        return rooms;
    }

    /**
     * Appends a percent sign with no clamping, so 150 becomes "150%" and -5 becomes "-5%".
     */
    private static String formatPercent(int value) {
        return value + "%";
    }

    /**
     * Describes an IR air conditioner from the remote state. A power state of 0 prints the mode
     * name, a space and the temperature with a Celsius sign; for example, mode 1 at 26 gives the
     * cooling label followed by " 26℃". Every other power value prints the off text. Modes outside
     * 0 to 4 add no name but still print the temperature, and TEM_UNIT is not consulted here.
     */
    private static String getAcStateText(Context context, RcStateInfo rcState) {
        StringBuilder infoString = new StringBuilder();
        if (rcState.mAcState.mPowerState == 0) {
            switch (rcState.mAcState.mMode) {
                case 0 :
                    infoString.append(context.getResources().getString(R.string.text_ac_mode_auto));
                    break;
                case 1 :
                    infoString.append(context.getResources().getString(R.string.text_ac_mode_cold));
                    break;
                case 2 :
                    infoString.append(context.getResources().getString(R.string.text_ac_mode_clearwet));
                    break;
                case 3 :
                    infoString.append(context.getResources().getString(R.string.text_ac_mode_wind));
                    break;
                case 4 :
                    infoString.append(context.getResources().getString(R.string.text_ac_mode_heat));
                    break;
            }
            infoString.append(" ").append(rcState.mAcState.mTemperature).append("\u2103");
        } else {
            infoString.append(context.getResources().getString(R.string.text_switch_turn_off));
        }
        return infoString.toString();
    }

    /**
     * Describes a dehumidifier from its stored state. When powered, the wind-speed label is
     * followed by mSpeed + 1, so a 0-based stored speed shows as 1-based, then a space and the
     * humidity with a percent sign. For example, speed 2 and humidity 55 give the label followed
     * by "3 55%". When off, only the off text appears.
     */
    private static String getDehumidifierStateText(Context context, DehumidifierInfo info) {
        StringBuilder infoString = new StringBuilder();
        if (info.mPower) {
            infoString.append(context.getString(R.string.text_ir_lib_label_manual_wind_speed)).append(info.mSpeed+1);
            infoString.append(" ").append(info.mHumidity).append("%");
        } else {
            infoString.append(context.getResources().getString(R.string.text_switch_turn_off));
        }
        return infoString.toString();
    }

    /**
     * A brightness of 0 reads as off. Any other value, negative included, is shown after the
     * brightness label as a bare number; for example, 80 gives the label followed by "80", with no
     * percent sign.
     */
    private static String getLightBrightnessText(Context context, int brightness) {
        StringBuilder infoString = new StringBuilder();
        if (brightness == 0) {
            infoString.append(context.getResources().getString(R.string.text_switch_turn_off));
        } else {
            infoString.append(context.getString(R.string.text_bulb_brightness)).append(brightness);
        }
        return infoString.toString();
    }

    /**
     * Door sensor text: a set sensor flag means open, and a cleared flag means closed.
     */
    private static String getDoorStateText(Context context, SlaveStateInfo slaveState) {
        return context.getResources().getString(slaveState.mSensorState ? R.string.text_door_open : R.string.text_door_close);
    }

    /**
     * Looks up the camera in the cached Global.ezDeviceInfoList by matching its serial against
     * mCamUID. A status of 2 maps to 0 and any other status maps to 1. A camera not found in the
     * cache also returns 0, which getDeviceIconAndState treats as offline. TextUtils.equals treats
     * two nulls as equal, so a null serial matches a null UID.
     */
    public static int getCameraOnlineStatus(DeviceInfo deviceInfo) {
        for (EZDeviceInfo ezDeviceInfo : Global.ezDeviceInfoList) {
            if (TextUtils.equals(ezDeviceInfo.getDeviceSerial(), deviceInfo.mCamUID)) {
                return ezDeviceInfo.getStatus() == 2 ? 0 : 1;
            }
        }
        return 0;
    }

    /**
     * Collects, room by room, the slave feedback switches whose md5 matches the given one,
     * ignoring letter case. Rooms with no match are dropped. Device lists are read for
     * Global.homeInfo.mHomeId, while rooms come from homeId.
     */
    public static List<RoomDevicesInfo> getFeedbackSwitchRoomsByMd5(Context context, String homeId, String md5) {
        List<RoomInfo> roomList = getRoomListWithDefault(context, homeId);
        List<RoomDevicesInfo> rooms = new ArrayList<>();
        for (RoomInfo roomInfo : roomList) {
            List<DeviceInfo> devicesAll = Global.soLib.roomHandle.getDeviceListByRoom(Global.homeInfo.mHomeId, roomInfo.mRoomId);
            List<DeviceInfo> devices = new ArrayList<>();
            for (DeviceInfo deviceInfo : devicesAll) {
                if (deviceInfo.mMainType == DeviceMainType.SLAVE) {
                    SlaveType type = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                    if (Global.soLib.slaveUtil.isFeedbackSwitch(type) &&
                            deviceInfo.getMd5().equalsIgnoreCase(md5)) {
                        devices.add(deviceInfo);
                    }
                }
            }
            if (devices.size() > 0) {
                RoomDevicesInfo room = new RoomDevicesInfo();
                room.mRoom = roomInfo;
                room.mDevices = devices;
                rooms.add(room);
            }
        }
        return rooms;
    }

    /**
     * Uses the same channel wording as getFeedbackSwitchText but reads a slave's switch state.
     * Only channels A to D are covered, so channels E to H of larger switches never appear. The
     * count rules match: 1 to 3 name that many channels and any other count names all four. The
     * all-off shortcut checks all four channels whatever the count.
     */
    private static String getSwitchStateText(Context context, SlaveStateInfo slaveState, int switchCount) {
        StringBuilder infoString = new StringBuilder();
        if (!slaveState.getSwitchState().getA() && !slaveState.getSwitchState().getB() && !slaveState.getSwitchState().getC() && !slaveState.getSwitchState().getD()) {
            infoString.append(context.getResources().getString(R.string.text_switch_all_off));
            return infoString.toString();
        }
        if (switchCount == 1) {
            infoString.append("A");
            if (slaveState.getSwitchState().getA()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
        } else if (switchCount == 2) {
            infoString.append("A");
            if (slaveState.getSwitchState().getA()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("B");
            if (slaveState.getSwitchState().getB()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
        } else if (switchCount == 3) {
            infoString.append("A");
            if (slaveState.getSwitchState().getA()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("B");
            if (slaveState.getSwitchState().getB()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("C");
            if (slaveState.getSwitchState().getC()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
        } else {
            infoString.append("A");
            if (slaveState.getSwitchState().getA()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("B");
            if (slaveState.getSwitchState().getB()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("C");
            if (slaveState.getSwitchState().getC()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("D");
            if (slaveState.getSwitchState().getD()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
        }
        return infoString.toString();
    }

    /**
     * Gives the same output as getSwitchStateText for the same arguments. getDeviceIconAndState
     * uses this method for the scenario and live switch types, and getSwitchStateText for the FB1
     * and IO module types.
     */
    private static String getSwitchStateSummary(Context context, SlaveStateInfo slaveState, int switchCount) {
        StringBuilder infoString = new StringBuilder();
        if (!slaveState.getSwitchState().getA() && !slaveState.getSwitchState().getB() && !slaveState.getSwitchState().getC() && !slaveState.getSwitchState().getD()) {
            infoString.append(context.getResources().getString(R.string.text_switch_all_off));
            return infoString.toString();
        }
        if (switchCount == 1) {
            infoString.append("A");
            if (slaveState.getSwitchState().getA()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
        } else if (switchCount == 2) {
            infoString.append("A");
            if (slaveState.getSwitchState().getA()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("B");
            if (slaveState.getSwitchState().getB()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
        } else if (switchCount == 3) {
            infoString.append("A");
            if (slaveState.getSwitchState().getA()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("B");
            if (slaveState.getSwitchState().getB()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("C");
            if (slaveState.getSwitchState().getC()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
        } else {
            infoString.append("A");
            if (slaveState.getSwitchState().getA()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("B");
            if (slaveState.getSwitchState().getB()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("C");
            if (slaveState.getSwitchState().getC()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
            infoString.append("D");
            if (slaveState.getSwitchState().getD()) {
                infoString.append(context.getString(R.string.text_turn_on));
            } else {
                infoString.append(context.getString(R.string.text_turn_off));
            }
        }
        return infoString.toString();
    }

    /**
     * Thinker hubs report their own temperature and humidity through the thinker handle. A null
     * reading falls back to the plain online text. Otherwise the output follows the relay format,
     * so 215 tenths and a humidity of 40 give "21.5℃/40.0%", or the Fahrenheit form when TEM_UNIT
     * is nonzero.
     */
    private static String getThinkerTempHumText(Context context, DeviceInfo deviceInfo) {
        StringBuilder infoString = new StringBuilder();
        TempAndHumInfo tempAndHumInfo = Global.soLib.thinkerHandle.getThinkerTempAndHum(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
        if (tempAndHumInfo != null) {
            int tempType = SylaRexPrefs.getInt(context, "TEM_UNIT", 0);
            if (tempType == 0) {
                infoString.append(tempAndHumInfo.mTemperatureTen / 10f);
                infoString.append("\u2103").append("/").append(Float.valueOf(tempAndHumInfo.mHumidity)).append("%");
            } else {
                infoString.append(TempFormatter.celsiusToFahrenheit(tempAndHumInfo.mTemperatureTen / 10f));
                infoString.append("\u2109").append("/").append(Float.valueOf(tempAndHumInfo.mHumidity)).append("%");
            }
        } else {
            infoString.append(context.getString(R.string.text_online));
        }
        return infoString.toString();
    }

    /**
     * Motion sensor text: the people text when the sensor flag is set, otherwise the online text.
     */
    private static String getPeopleStateText(Context context, SlaveStateInfo slaveState) {
        return context.getResources().getString(slaveState.mSensorState ? R.string.text_has_people : R.string.text_online);
    }

    /**
     * Builds the icon, state, status text and icon colour shown for one device in a list. Most
     * branches first settle reachability: rebind-needed and offline states give OFFLINE with their
     * own text. Otherwise the state is ONLINE, and the subtype may raise it to WHITE_ON when a
     * channel, light or sensor reports on, with a subtype-specific description. The final switch
     * turns the state into a colour: white for WHITE_ON, the theme colour for ONLINE and gray for
     * OFFLINE. With no current home or a null device, only the fallback icon is set.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static DevDrawableAndStateInfo getDeviceIconAndState(Context context, DeviceInfo deviceInfo) {
        DevDrawableAndStateInfo devDrawableAndStateInfo = new DevDrawableAndStateInfo();
        int colorWhite = Color.WHITE;
        int colorGray = Color.GRAY;
        if (Global.homeInfo != null && deviceInfo != null) {
            switch (deviceInfo.mMainType) {
                case CAMERA:
                    devDrawableAndStateInfo.setDevIcon(R.drawable.dev_camera_online);
                    // Only subtype 1 cameras are checked against the cached cloud list. Every
                    // other camera subtype is shown online with an empty description.
                    if (deviceInfo.mSubType == 1) {
                        int cameraStatus = getCameraOnlineStatus(deviceInfo);
                        if (cameraStatus == 0) {
                            devDrawableAndStateInfo.setState(State.OFFLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_offline));
                        } else {
                            devDrawableAndStateInfo.setState(State.ONLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_online));
                        }
                    } else {
                        devDrawableAndStateInfo.setState(State.ONLINE);
                        devDrawableAndStateInfo.setDevStateDesc("");
                    }
                    break;
                case CUSTOM:
                    RcStateInfo rcStateInfo = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                    // The icon lookup indexes CustomType by mSubType with no range check, so the
                    // subtype must be a valid ordinal.
                    devDrawableAndStateInfo.setDevIcon(CustomNameMapper.getCustomIconRes(CustomType.values()[deviceInfo.mSubType]));
                    switch (rcStateInfo.mOnline) {
                        case NEED_BIND_AGAIN:
                            devDrawableAndStateInfo.setState(State.OFFLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_need_bind_again));
                            break;
                        case OFFLINE:
                            devDrawableAndStateInfo.setState(State.OFFLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_offline));
                            break;
                        default:
                            devDrawableAndStateInfo.setState(State.ONLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_online));
                            break;
                    }
                    break;
                case DATABASE:
                    RcStateInfo rcStateInfo2 = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                    // Applies the same clamp as openDeviceDetail: an out-of-range subtype is
                    // rewritten to AC in the caller's object before indexing.
                    if (deviceInfo.mSubType >= DatabaseType.values().length) {
                        deviceInfo.mSubType = DatabaseType.AC.ordinal();
                    }
                    devDrawableAndStateInfo.setDevIcon(CustomNameMapper.getDatabaseIconRes(DatabaseType.values()[deviceInfo.mSubType]));
                    switch (rcStateInfo2.mOnline) {
                        case NEED_BIND_AGAIN:
                            devDrawableAndStateInfo.setState(State.OFFLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_need_bind_again));
                            break;
                        case OFFLINE:
                            devDrawableAndStateInfo.setState(State.OFFLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_offline));
                            break;
                        default:
                            devDrawableAndStateInfo.setState(State.ONLINE);
                            // Online database remotes start as ONLINE. Only the AC and
                            // dehumidifier types can raise the state to WHITE_ON, and other types
                            // show the plain online text.
                            switch (DatabaseType.values()[deviceInfo.mSubType]) {
                                case AC:
                                    // An AC remote lights its icon whenever the stored power state
                                    // is not 1. For state 0, getAcStateText prints mode and
                                    // temperature.
                                    if (rcStateInfo2.mAcState.mPowerState != 1) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getAcStateText(context, rcStateInfo2));
                                    break;
                                case DEHUMIDIFIER :
                                    DehumidifierInfo dehumidifierInfo;
                                    // Dehumidifier state comes from one preference entry holding
                                    // JSON rather than from the library. The key does not include
                                    // the device id, so every DEHUMIDIFIER device reads the same
                                    // stored value. With nothing stored, a default object is built
                                    // and the icon is never lit; only parsed state with power on
                                    // lights it.
                                    String json = SylaRexPrefs.getString(context, "DehumidifierInfo", "");
                                    if (TextUtils.isEmpty(json)) {
                                        dehumidifierInfo = new DehumidifierInfo(false, 0, 50);
                                    }else {
                                        Gson gson = new Gson();
                                        dehumidifierInfo = gson.fromJson(json, DehumidifierInfo.class);
                                        if (dehumidifierInfo.mPower) {
                                            devDrawableAndStateInfo.setState(State.WHITE_ON);
                                        }
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getDehumidifierStateText(context, dehumidifierInfo));
                                    break;
                                default:
                                    devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_online));
                                    break;
                            }
                            break;
                    }
                    break;
                case SLAVE:
                    SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                    SlaveType type = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                    // Slave icons always use the type's online icon resource, so only the colour
                    // set at the end distinguishes an offline slave.
                    devDrawableAndStateInfo.setDevIcon(SlaveResources.onlineIconRes(type));
                    // Slaves share the rebind and offline handling used for remotes above; any
                    // other connection state counts as online.
                    switch (slaveState.mOnline) {
                        case NEED_BIND_AGAIN:
                            devDrawableAndStateInfo.setState(State.OFFLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_need_bind_again));
                            break;
                        case OFFLINE:
                            devDrawableAndStateInfo.setState(State.OFFLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_offline));
                            break;
                        default:
                            devDrawableAndStateInfo.setState(State.ONLINE);
                            switch (type) {
                                // When powered, the dimmer's brightness and colour temperature
                                // fill the placeholders of text_ble_dimmer_state in that order.
                                // When off, only the off text is shown and the icon stays ONLINE.
                                case BLE_DIMMER:
                                    if (slaveState.mBLEDimmerState.mPower) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                        devDrawableAndStateInfo.setDevStateDesc(String.format(context.getString(R.string.text_ble_dimmer_state), slaveState.mBLEDimmerState.mBright, slaveState.mBLEDimmerState.mColorTemperature));
                                    }else {
                                        devDrawableAndStateInfo.setDevStateDesc(context.getString(R.string.text_off));
                                    }
                                    break;
                                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                                case FBE_LIVE_1:
                                    // One-channel scenario and live switches light only on channel
                                    // A and describe one channel. The two-channel group below
                                    // lights on A or B and describes two channels.
                                    if (slaveState.getSwitchState().getA()) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getSwitchStateSummary(context, slaveState, 1));
                                    break;
                                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                                case FBE_LIVE_2:
                                    if (slaveState.getSwitchState().getA() || slaveState.getSwitchState().getB()) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getSwitchStateSummary(context, slaveState, 2));
                                    break;
                                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                                case FBE_LIVE_3:
                                case FEEDBACK_SWITCH_4_SCENARIO_2:
                                    // Both the 3-gang and the 4-gang types land here, yet the
                                    // summary is built with a switch count of 3. Any D channel
                                    // that is on lights the icon but is not named in the text.
                                    if (slaveState.getSwitchState().getA() || slaveState.getSwitchState().getB()
                                            || slaveState.getSwitchState().getC() || slaveState.getSwitchState().getD()) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getSwitchStateSummary(context, slaveState, 3));
                                    break;
                                // FB1 switches light when any of A to D is on, whatever their
                                // channel count. The count passed to getSwitchStateText limits
                                // only which channels are named.
                                case FB1_1:
                                case FB1_NEUTRAL_1:
                                    if (slaveState.getSwitchState().getA() || slaveState.getSwitchState().getB()
                                            || slaveState.getSwitchState().getC() || slaveState.getSwitchState().getD()) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getSwitchStateText(context, slaveState, 1));
                                    break;
                                case FB1_2:
                                case FB1_NEUTRAL_2:
                                    if (slaveState.getSwitchState().getA() || slaveState.getSwitchState().getB()
                                            || slaveState.getSwitchState().getC() || slaveState.getSwitchState().getD()) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getSwitchStateText(context, slaveState, 2));
                                    break;
                                case FB1_3:
                                case FB1_NEUTRAL_3:
                                    if (slaveState.getSwitchState().getA() || slaveState.getSwitchState().getB()
                                            || slaveState.getSwitchState().getC() || slaveState.getSwitchState().getD()) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getSwitchStateText(context, slaveState, 3));
                                    break;
                                // IO modules are described with all four channels.
                                case IO_MODULAR:
                                case IO_MODULAR_NEUTRAL:
                                    if (slaveState.getSwitchState().getA() || slaveState.getSwitchState().getB()
                                            || slaveState.getSwitchState().getC() || slaveState.getSwitchState().getD()) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getSwitchStateText(context, slaveState, 4));
                                    break;
                                case CURTAIN:
                                    // A slave curtain below 100 lights the icon. It is described
                                    // only as a bare percentage, for example 30 gives "30%",
                                    // unlike the open and close wording used for Wi-Fi curtains.
                                    if (slaveState.mCurtainState < 100) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(formatPercent(slaveState.mCurtainState));
                                    break;
                                case DIMMER_SWITCH:
                                    if (slaveState.mCurLight != 0) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getLightBrightnessText(context, slaveState.mCurLight));
                                    break;
                                case DOOR_SENSOR:
                                    if (slaveState.mSensorState) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getDoorStateText(context, slaveState));
                                    break;
                                case MOTION_SENSOR:
                                    if (slaveState.mSensorState) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getPeopleStateText(context, slaveState));
                                    break;
                                case SMOKE_SENSOR:
                                    if (slaveState.mSensorState) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getSmokeStateText(context, slaveState));
                                    break;
                                case WATER_LEAK_SENSOR:
                                    if (slaveState.mSensorState) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    devDrawableAndStateInfo.setDevStateDesc(getWaterLeakStateText(context, slaveState));
                                    break;
                                // Shake sensors only light the icon. No description is set, so the
                                // text stays at whatever the new object started with.
                                case SHAKE_SENSOR:
                                    if (slaveState.mSensorState) {
                                        devDrawableAndStateInfo.setState(State.WHITE_ON);
                                    }
                                    break;
                                // Relays show their temperature and humidity reading rather than a
                                // switch state, and never light the icon.
                                case RELAY:
                                case RELAY_BETTER:
                                    devDrawableAndStateInfo.setDevStateDesc(getRelayTempHumText(context, slaveState));
                                    break;
                                // THI sensors add illuminance to the relay-style reading.
                                case THI_SENSOR:
                                    devDrawableAndStateInfo.setDevStateDesc(getEnvironmentText(context, slaveState));
                                    break;
                                default:
                                    devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_online));
                                    break;
                            }
                            break;
                    }
                    break;
                case SYLAREX:
                    // Wi-Fi locks skip the connection check entirely and are always shown ONLINE.
                    // When the battery reading is synced, the power label is followed by the level
                    // and a percent sign; for example, 85 gives the label followed by "85%".
                    // Otherwise the not-synced text is shown.
                    if (deviceInfo.getSylarexType() == SylarexType.WIFI_LOCK) {
                        devDrawableAndStateInfo.setDevIcon(DeviceIconHelper.Companion.getDeviceIcon(deviceInfo.mSylarexType, false));
                        LowEnergyInfo info = LowEnergyHelper.Companion.share().getLowEnergyInfo(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                        devDrawableAndStateInfo.setState(State.ONLINE);
                        if (info.mIsSync) {
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_slave_power) + String.format(Locale.getDefault(), "%d%%", info.mPower));
                        } else {
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_not_sysn_status));
                        }
                    } else {
                        GlDevStateInfo glDevStateInfo = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                        Gson gson = new Gson();
                        Log.e("TAG", "nsme = " + deviceInfo.mName + "  ;" + "getNewDevDrawableAndState: " + gson.toJson(glDevStateInfo));
                        // The boolean passed to the icon lookup is true only for the device whose
                        // md5 equals the home's control-center md5.
                        devDrawableAndStateInfo.setDevIcon(DeviceIconHelper.Companion.getDeviceIcon(deviceInfo.mSylarexType, TextUtils.equals(deviceInfo.mMd5, Global.homeInfo.mCtrlCenter)));
                        switch (glDevStateInfo.getConnectState()) {
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.setState(State.OFFLINE);
                                devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_need_bind_again));
                                break;
                            case OFFLINE:
                                devDrawableAndStateInfo.setState(State.OFFLINE);
                                devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_offline));
                                break;
                            default:
                                devDrawableAndStateInfo.setState(State.ONLINE);
                                switch (deviceInfo.getSylarexType()) {
                                    case FEEDBACK_SWITCH_1:
                                        // Wi-Fi feedback switches light when any of A to D is on,
                                        // whatever the model's channel count. The count passed to
                                        // getFeedbackSwitchText follows the model, so
                                        // FEEDBACK_SWITCH_3 names three channels.
                                        FeedbackSwitchState feedbackSwitchState = Global.soLib.singleHandle.getFeedbackSwitchState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                                        if (feedbackSwitchState.getA() || feedbackSwitchState.getB() || feedbackSwitchState.getC() || feedbackSwitchState.getD()) {
                                            devDrawableAndStateInfo.setState(State.WHITE_ON);
                                        }
                                        devDrawableAndStateInfo.setDevStateDesc(getFeedbackSwitchText(context, feedbackSwitchState, 1));
                                        break;
                                    case FEEDBACK_SWITCH_2:
                                        FeedbackSwitchState feedbackSwitchState2 = Global.soLib.singleHandle.getFeedbackSwitchState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                                        if (feedbackSwitchState2.getA() || feedbackSwitchState2.getB() || feedbackSwitchState2.getC() || feedbackSwitchState2.getD()) {
                                            devDrawableAndStateInfo.setState(State.WHITE_ON);
                                        }
                                        devDrawableAndStateInfo.setDevStateDesc(getFeedbackSwitchText(context, feedbackSwitchState2, 2));
                                        break;
                                    case FEEDBACK_SWITCH_3:
                                        FeedbackSwitchState feedbackSwitchState3 = Global.soLib.singleHandle.getFeedbackSwitchState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                                        if (feedbackSwitchState3.getA() || feedbackSwitchState3.getB() || feedbackSwitchState3.getC() || feedbackSwitchState3.getD()) {
                                            devDrawableAndStateInfo.setState(State.WHITE_ON);
                                        }
                                        devDrawableAndStateInfo.setDevStateDesc(getFeedbackSwitchText(context, feedbackSwitchState3, 3));
                                        break;
                                    case FEEDBACK_SWITCH_4:
                                        FeedbackSwitchState feedbackSwitchState4 = Global.soLib.singleHandle.getFeedbackSwitchState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                                        if (feedbackSwitchState4.getA() || feedbackSwitchState4.getB() || feedbackSwitchState4.getC() || feedbackSwitchState4.getD()) {
                                            devDrawableAndStateInfo.setState(State.WHITE_ON);
                                        }
                                        devDrawableAndStateInfo.setDevStateDesc(getFeedbackSwitchText(context, feedbackSwitchState4, 4));
                                        break;
                                    case THINKER_BLE_MINI:
                                        // This subtype's description is a fixed literal rather
                                        // than a value read from device state, and its icon stays
                                        // ONLINE.
                                        devDrawableAndStateInfo.setDevStateDesc("a开b关");
                                        break;
                                    case WIFI_CURTAIN:
                                        int value = Global.soLib.singleHandle.getWifiCurtainState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                                        // A Wi-Fi curtain position below 100 lights the icon;
                                        // getCurtainStateText then reads the position again for
                                        // its text.
                                        if (value < 100) {
                                            devDrawableAndStateInfo.setState(State.WHITE_ON);
                                        }
                                        devDrawableAndStateInfo.setDevStateDesc(getCurtainStateText(context, Global.soLib.singleHandle.getWifiCurtainState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId)));
                                        break;
                                    case RGBW_BULB:
                                    case RGBW_LIGHT_STRIP:
                                        ColorBulbState colorBulbState = Global.soLib.singleHandle.getColorBulbState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                                        if (colorBulbState.mOnOff) {
                                            devDrawableAndStateInfo.setState(State.WHITE_ON);
                                        }
                                        devDrawableAndStateInfo.setDevStateDesc(getColorBulbStateText(context, colorBulbState));
                                        break;
                                    case PLUG:
                                    case PLUG_POWER:
                                    case PLUG_FOUR:
                                        PlugCtrlBackInfo plugCtrlBackInfo = Global.soLib.plugHandle.getPlugState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                                        // Plugs, including the four-outlet model, light and are
                                        // described by plug one alone.
                                        if (plugCtrlBackInfo.mPlugOneState) {
                                            devDrawableAndStateInfo.setState(State.WHITE_ON);
                                        }
                                        devDrawableAndStateInfo.setDevStateDesc(getPlugStateText(context, plugCtrlBackInfo));
                                        break;
                                    case THINKER:
                                    case THINKER_MINI:
                                    case THINKER_PRO:
                                    case THINKER_485:
                                        // Thinker hubs show their temperature and humidity and
                                        // never light the icon.
                                        devDrawableAndStateInfo.setDevStateDesc(getThinkerTempHumText(context, deviceInfo));
                                        break;
                                    default:
                                        devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_online));
                                        break;
                                }
                                break;
                        }
                    }
                    break;
                case DOORBELL:
                    // Doorbell subtypes 0 and 1 are shown identically. Any other subtype sets no
                    // icon, state or description in this branch.
                    if (deviceInfo.mSubType == 0) {
                        devDrawableAndStateInfo.setState(State.ONLINE);
                        devDrawableAndStateInfo.setDevIcon(R.drawable.dev_doorbell_online);
                        devDrawableAndStateInfo.setDevStateDesc("");
                    } else if (deviceInfo.mSubType == 1) {
                        devDrawableAndStateInfo.setState(State.ONLINE);
                        devDrawableAndStateInfo.setDevIcon(R.drawable.dev_doorbell_online);
                        devDrawableAndStateInfo.setDevStateDesc("");
                    }
                    break;
                case BGM:
                    devDrawableAndStateInfo.setDevIcon(R.drawable.dev_jdplay_online);
                    // Background-music players count as online only when the local JD device
                    // manager knows a device with this UID.
                    if (JdDeviceManager.getInstance(context.getApplicationContext()).queryDeviceByUuid(deviceInfo.mCamUID) == null) {
                        devDrawableAndStateInfo.setState(State.OFFLINE);
                        devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_offline));
                    } else {
                        devDrawableAndStateInfo.setState(State.ONLINE);
                        devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_online));
                    }
                    break;
                case MT:
                    devDrawableAndStateInfo.setDevIcon(R.drawable.dev_mt_air_switch_online);
                    devDrawableAndStateInfo.setDevStateDesc("");
                    devDrawableAndStateInfo.setState(State.ONLINE);
                    break;
                case RF315M:
                    // RF315M devices take their state from the remote handle, like CUSTOM and
                    // DATABASE remotes, and the icon is chosen after the state.
                    RcStateInfo rcStateInfo3 = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                    switch (rcStateInfo3.mOnline) {
                        case NEED_BIND_AGAIN:
                            devDrawableAndStateInfo.setState(State.OFFLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_need_bind_again));
                            break;
                        case OFFLINE:
                            devDrawableAndStateInfo.setState(State.OFFLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_offline));
                            break;
                        default:
                            devDrawableAndStateInfo.setState(State.ONLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_online));
                            break;
                    }
                    // An RF315M subtype inside the enum range picks its own icon; anything beyond
                    // the range falls back to the OTHERS icon.
                    if (deviceInfo.mSubType < RF315mType.values().length) {
                        devDrawableAndStateInfo.setDevIcon(RfNameMapper.getIconRes(RF315mType.values()[deviceInfo.mSubType]));
                        break;
                    } else {
                        devDrawableAndStateInfo.setDevIcon(RfNameMapper.getIconRes(RF315mType.OTHERS));
                        break;
                    }
                case AIR_CON:
                    RcStateInfo rcStateInfo4 = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                    // There is no range check on the air-con subtype. The default label appears
                    // before the UNDERFLOOR_HEATING case, but Java matches cases by value, not
                    // position. Underfloor heating therefore still gets the heating icon, and only
                    // other subtypes get the fresh-air icon.
                    switch (AirConSubType.values()[deviceInfo.mSubType]) {
                        case AC:
                            devDrawableAndStateInfo.setDevIcon(R.drawable.dev_air_con_ac_online);
                            break;
                        default:
                            devDrawableAndStateInfo.setDevIcon(R.drawable.dev_air_con_fresh_online);
                            break;
                        case UNDERFLOOR_HEATING:
                            devDrawableAndStateInfo.setDevIcon(R.drawable.dev_air_con_heating_online);
                            break;
                    }
                    switch (rcStateInfo4.mOnline) {
                        case NEED_BIND_AGAIN:
                            devDrawableAndStateInfo.setState(State.OFFLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_need_bind_again));
                            break;
                        case OFFLINE:
                            devDrawableAndStateInfo.setState(State.OFFLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_offline));
                            break;
                        default:
                            devDrawableAndStateInfo.setState(State.ONLINE);
                            devDrawableAndStateInfo.setDevStateDesc(context.getResources().getString(R.string.text_online));
                            break;
                    }
                    break;
                case GUOGEE:
                    devDrawableAndStateInfo.setDevIcon(R.drawable.dev_guogee_online);
                    devDrawableAndStateInfo.setState(State.ONLINE);
                    devDrawableAndStateInfo.setDevStateDesc("");
                    break;
            }
        } else {
            devDrawableAndStateInfo.setDevIcon(R.drawable.dev_custom_online);
        }
        // Colour derives only from the final state. Any branch that set no state keeps the
        // object's initial state and whatever colour that maps to.
        switch (devDrawableAndStateInfo.getState()) {
            case WHITE_ON :
                devDrawableAndStateInfo.setDevIconColor(colorWhite);
                break;
            case ONLINE :
                devDrawableAndStateInfo.setDevIconColor(context.getResources().getColor(R.color.app_theme));
                break;
            case OFFLINE :
                devDrawableAndStateInfo.setDevIconColor(colorGray);
                break;
        }
        return devDrawableAndStateInfo;
    }

    /**
     * Describes a plug by its first outlet only.
     */
    private static String getPlugStateText(Context context, PlugCtrlBackInfo plugCtrlBackInfo) {
        StringBuilder infoString = new StringBuilder();
        if (plugCtrlBackInfo.getPlugOneState()) {
            infoString.append(context.getResources().getString(R.string.text_socket_on));
        } else {
            infoString.append(context.getResources().getString(R.string.text_socket_off));
        }
        return infoString.toString();
    }

    /**
     * Colour bulbs are described by power alone; colour and brightness are not shown.
     */
    private static String getColorBulbStateText(Context context, ColorBulbState colorBulbState) {
        if (colorBulbState.mOnOff) {
            return context.getResources().getString(R.string.text_switch_turn_on);
        }
        return context.getResources().getString(R.string.text_switch_turn_off);
    }

    /**
     * Builds example voice commands from the devices of the current home. Devices are first sorted
     * into buckets by kind. At most one sample per bucket is then added, using the first device
     * found, in a fixed order: the turn-off-all group commands, the AC and colour-bulb settings, a
     * turn-on phrase per bucket, a turn-off phrase per bucket, and finally every scene macro name.
     * Empty buckets add nothing, so a home with only one plug yields one turn-on and one turn-off
     * phrase plus the macros.
     */
    public static List<String> getVoiceCommands(BaseActivity context) {
        List<String> commands = new ArrayList<>();
        List<DeviceInfo> devicesAll = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        List<DeviceInfo> switchDevices = new ArrayList<>();
        List<DeviceInfo> acDevices = new ArrayList<>();
        List<DeviceInfo> otherRfDevices = new ArrayList<>();
        List<DeviceInfo> irDevices = new ArrayList<>();
        List<DeviceInfo> plugDevices = new ArrayList<>();
        List<DeviceInfo> curtainDevices = new ArrayList<>();
        List<DeviceInfo> colorBulbDevices = new ArrayList<>();
        List<DeviceInfo> gasGuardDevices = new ArrayList<>();
        // Only SYLAREX, SLAVE, DATABASE and CUSTOM devices are sorted; other main types contribute
        // no commands.
        for (DeviceInfo deviceInfo : devicesAll) {
            switch (deviceInfo.mMainType) {
                case SYLAREX :
                    switch (DeviceUtils.getSylarexType(deviceInfo.mSubType)) {
                        case FEEDBACK_SWITCH_1 :
                        case FEEDBACK_SWITCH_2 :
                        case FEEDBACK_SWITCH_3 :
                        case FEEDBACK_SWITCH_4 :
                            switchDevices.add(deviceInfo);
                            break;
                        case WIFI_CURTAIN :
                            curtainDevices.add(deviceInfo);
                            break;
                        case RGBW_BULB :
                        case RGBW_LIGHT_STRIP :
                            colorBulbDevices.add(deviceInfo);
                            break;
                        case GAS_GUARD :
                            gasGuardDevices.add(deviceInfo);
                            break;
                        case PLUG :
                        case PLUG_POWER :
                        case PLUG_FOUR :
                            plugDevices.add(deviceInfo);
                            break;
                        default :
                            break;
                    }
                    break;
                case SLAVE :
                    SlaveType type = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                    if (type == SlaveType.CURTAIN) {
                        curtainDevices.add(deviceInfo);
                    } else if (Global.soLib.slaveUtil.isFeedbackSwitch(type)) {
                        switchDevices.add(deviceInfo);
                    }
                    break;
                case DATABASE :
                    // DATABASE subtypes are indexed without a range clamp. Any database remote
                    // that is not an AC goes to the other-RF bucket, so that bucket holds TV,
                    // set-top box and similar remotes.
                    if (DatabaseType.values()[deviceInfo.mSubType] == DatabaseType.AC) {
                        acDevices.add(deviceInfo);
                    } else {
                        otherRfDevices.add(deviceInfo);
                    }
                    break;
                case CUSTOM:
                    irDevices.add(deviceInfo);
                    break;
            }
        }
        // The all-lights command is offered when any Wi-Fi or slave feedback switch exists. The
        // all-AC command appears when any database AC exists, and the all-curtains command appears
        // for Wi-Fi or slave curtains.
        if (switchDevices.size() > 0) {
            commands.add(context.getString(R.string.text_command_turn_off_all_light));
        }
        if (acDevices.size() > 0) {
            commands.add(context.getString(R.string.text_command_turn_off_all_ac));
        }
        if (curtainDevices.size() > 0) {
            commands.add(context.getString(R.string.text_command_turn_off_all_curtain));
        }
        if (acDevices.size() > 0) {
            // The AC temperature command names the first AC found. Colour bulbs get two sample
            // settings below, both naming the first bulb.
            commands.add(String.format(context.getString(R.string.text_command_set_ac_degree), acDevices.get(0).mName));
        }
        if (colorBulbDevices.size() > 0) {
            commands.add(String.format(context.getString(R.string.text_command_set_rgb_white_color), colorBulbDevices.get(0).mName));
            commands.add(String.format(context.getString(R.string.text_command_set_rgb_brightness_to_max), colorBulbDevices.get(0).mName));
        }
        // The switch phrase names the first switch found. Single-channel switches use the device
        // name. Multi-channel switches use channel 1's note name and fall back to the device name
        // when that name is empty, so the phrase targets a single channel.
        if (switchDevices.size() > 0) {
            DeviceInfo deviceInfo = switchDevices.get(0);
            String noteName;
            switch (deviceInfo.mMainType) {
                case SYLAREX :
                    if (DeviceUtils.getSylarexType(deviceInfo.mSubType) == SylarexType.FEEDBACK_SWITCH_1) {
                        commands.add(String.format(context.getString(R.string.text_command_turn_on_the_dev), deviceInfo.mName));
                    } else {
                        noteName = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 1);
                        if (TextUtils.isEmpty(noteName)) {
                            commands.add(String.format(context.getString(R.string.text_command_turn_on_the_dev), deviceInfo.mName));
                        } else {
                            commands.add(String.format(context.getString(R.string.text_command_turn_on_the_dev), noteName));
                        }
                    }
                    break;
                case SLAVE :
                    SlaveType type = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                    switch (type) {
                        case FB1_1:
                        case FB1_NEUTRAL_1 :
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1 :
                            commands.add(String.format(context.getString(R.string.text_command_turn_on_the_dev), deviceInfo.mName));
                            break;
                        default :
                            noteName = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 1);
                            if (TextUtils.isEmpty(noteName)) {
                                commands.add(String.format(context.getString(R.string.text_command_turn_on_the_dev), deviceInfo.mName));
                            } else {
                                commands.add(String.format(context.getString(R.string.text_command_turn_on_the_dev), noteName));
                            }
                            break;
                    }
                    break;
            }
        }
        if (acDevices.size() > 0) {
            commands.add(String.format(context.getString(R.string.text_command_turn_on_the_dev), acDevices.get(0).mName));
        }
        if (curtainDevices.size() > 0) {
            // Curtains get an open phrase instead of the generic turn-on wording.
            commands.add(String.format(context.getString(R.string.text_command_open_the_curtain), curtainDevices.get(0).mName));
        }
        if (otherRfDevices.size() > 0) {
            commands.add(String.format(context.getString(R.string.text_command_turn_on_the_dev), otherRfDevices.get(0).mName));
        }
        if (plugDevices.size() > 0) {
            commands.add(String.format(context.getString(R.string.text_command_turn_on_the_dev), plugDevices.get(0).mName));
        }
        if (colorBulbDevices.size() > 0) {
            commands.add(String.format(context.getString(R.string.text_command_turn_on_the_dev), colorBulbDevices.get(0).mName));
        }
        if (irDevices.size() > 0) {
            // The IR bucket holds every CUSTOM remote regardless of subtype, and only the first
            // one is named.
            commands.add(String.format(context.getString(R.string.text_command_turn_on_the_dev), irDevices.get(0).mName));
        }
        // Turn-off phrases follow the same naming rule for the first switch as the turn-on
        // phrases, including the channel-1 note-name lookup.
        if (switchDevices.size() > 0) {
            DeviceInfo deviceInfo = switchDevices.get(0);
            switch (deviceInfo.mMainType) {
                case SYLAREX :
                    if (DeviceUtils.getSylarexType(deviceInfo.mSubType) == SylarexType.FEEDBACK_SWITCH_1) {
                        commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), deviceInfo.mName));
                    } else {
                        String noteName = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 1);
                        if (TextUtils.isEmpty(noteName)) {
                            commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), deviceInfo.mName));
                        } else {
                            commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), noteName));
                        }
                    }
                    break;
                case SLAVE :
                    SlaveType type = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                    switch (type) {
                        case FB1_1:
                        case FB1_NEUTRAL_1 :
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1 :
                            commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), deviceInfo.mName));
                            break;
                        default :
                            String noteName = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, deviceInfo.mDeviceId, 1);
                            if (TextUtils.isEmpty(noteName)) {
                                commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), deviceInfo.mName));
                            } else {
                                commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), noteName));
                            }
                            break;
                    }
                    break;
            }
        }
        if (acDevices.size() > 0) {
            commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), acDevices.get(0).mName));
        }
        if (curtainDevices.size() > 0) {
            commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), curtainDevices.get(0).mName));
        }
        if (otherRfDevices.size() > 0) {
            commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), otherRfDevices.get(0).mName));
        }
        if (plugDevices.size() > 0) {
            commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), plugDevices.get(0).mName));
        }
        if (colorBulbDevices.size() > 0) {
            commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), colorBulbDevices.get(0).mName));
        }
        if (irDevices.size() > 0) {
            commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), irDevices.get(0).mName));
        }
        // Gas guards appear only in the turn-off list; no turn-on phrase is built for them.
        if (gasGuardDevices.size() > 0) {
            commands.add(String.format(context.getString(R.string.text_command_turn_off_the_dev), gasGuardDevices.get(0).mName));
        }
        // Macro names are appended unchanged, in the order the macro helper returns them.
        List<MacroInfo> macroInfoList = MacroHelper.Companion.share().macroListLoad(Global.homeInfo.mHomeId);
        for (MacroInfo macroInfo : macroInfoList) {
            commands.add(macroInfo.mName);
        }
        return commands;
    }

    /**
     * Builds the home-screen quick-control buttons and rebuilds Global.homeQuickInfoList and
     * Global.editHomeQuickInfoList to match. Both global lists are cleared first. Then each
     * DEVICE-type quick entry whose device id is found among the home's devices is added to the
     * result and to both lists, in the same order. Quick entries whose device no longer exists are
     * left out of all three. Matching is a nested linear scan that stops at the first device with
     * that id.
     */
    public static List<ControlBtnInfo> getQuickControlButtons(String homeId) {
        // 快捷键集合
        List<ControlBtnInfo> controlBtnInfos = new ArrayList<>();
        Global.homeQuickInfoList.clear();
        Global.editHomeQuickInfoList.clear();
        // 填充数据
        List<HomeQuickInfo> homeQuickDeviceList = Global.soLib.homeHandle.getHomeQuickDeviceList(homeId);
        List<DeviceInfo> devicesAll = Global.soLib.roomHandle.getDeviceListAll(homeId);
        for (HomeQuickInfo quickInfo : homeQuickDeviceList) {
            ControlBtnInfo controlBtnInfo = new ControlBtnInfo();
            // Only DEVICE entries are handled. Quick entries of any other type add no button and
            // are not copied into the global lists.
            switch (quickInfo.mType) {
                case DEVICE:
                    for (DeviceInfo deviceInfo : devicesAll) {
                        if (deviceInfo.mDeviceId == quickInfo.mDeviceId) {
                            // 封装数据
                            controlBtnInfo.quickInfo = quickInfo;
                            controlBtnInfo.deviceInfo = deviceInfo;
                            // 添加到集合
                            controlBtnInfos.add(controlBtnInfo);
                            Global.homeQuickInfoList.add(quickInfo);
                            Global.editHomeQuickInfoList.add(quickInfo);
                            break;
                        }
                    }
                    break;
            }
        }
        return controlBtnInfos;
    }

    /**
     * Lists, per room, the devices that can be marked for collection: slave door locks and
     * sensors, plus every RF315M device. mIsCollected is left unset here, unlike in
     * getRoomCollectionData. Rooms with no such device are omitted. Each room's device list is
     * iterated without a null check, so getDeviceListByRoom must return a list.
     */
    public static List<RoomCollectionData> getCollectableRoomData(Context context, String homeId) {
        List<RoomInfo> roomList = getRoomListWithDefault(context, homeId);
        List<RoomCollectionData> roomCollectionDataList = new ArrayList<>();
        for (RoomInfo roomInfo : roomList) {
            List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListByRoom(homeId, roomInfo.mRoomId);
            RoomCollectionData roomCollectionData = new RoomCollectionData();
            roomCollectionData.mRoom = roomInfo;
            for (DeviceInfo deviceInfo : devices) {
                switch (deviceInfo.mMainType) {
                    case SLAVE :
                        SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                        switch (slaveType) {
                            case DOOR_LOCK :
                            case DOOR_SENSOR :
                            case MOTION_SENSOR :
                            case SHAKE_SENSOR :
                            case SMOKE_SENSOR :
                            case WATER_LEAK_SENSOR :
                                CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                collectionDevInfo.mDeviceInfo = deviceInfo;
                                roomCollectionData.mCollectionDevInfos.add(collectionDevInfo);
                                break;
                        }
                        break;
                    case RF315M :
                        CollectionDevInfo collectionDevInfo2 = new CollectionDevInfo();
                        collectionDevInfo2.mDeviceInfo = deviceInfo;
                        roomCollectionData.mCollectionDevInfos.add(collectionDevInfo2);
                        break;
                }
            }
            if (roomCollectionData.mCollectionDevInfos.size() > 0) {
                roomCollectionDataList.add(roomCollectionData);
            }
        }
        return roomCollectionDataList;
    }

    /**
     * Finds, room by room, the DATABASE and CUSTOM remotes that share the given device's md5,
     * including the given device itself when it sits in a room. The md5 comparison is
     * case-sensitive, unlike in getFeedbackSwitchRoomsByMd5, and each device's mMd5 must be
     * non-null. Rooms without a match are dropped.
     */
    public static List<RoomDevicesInfo> getRoomsWithSameMd5Devices(Context context, String homeId, DeviceInfo deviceInfo) {
        List<RoomInfo> roomList = getRoomListWithDefault(context, homeId);
        List<RoomDevicesInfo> roomDevicesInfoList = new ArrayList<>();
        for (RoomInfo roomInfo : roomList) {
            List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListByRoom(Global.homeInfo.mHomeId, roomInfo.mRoomId);
            List<DeviceInfo> ctrlDevices = new ArrayList<>();
            for (DeviceInfo device : devices) {
                switch (device.mMainType) {
                    case DATABASE:
                    case CUSTOM:
                        if (device.mMd5.equals(deviceInfo.mMd5)) {
                            ctrlDevices.add(device);
                        }
                        break;
                }
            }
            if (ctrlDevices.size() > 0) {
                // 添加到展示集合
                RoomDevicesInfo roomDevices = new RoomDevicesInfo();
                roomDevices.mRoom = roomInfo;
                roomDevices.mDevices = ctrlDevices;
                roomDevicesInfoList.add(roomDevices);
            }
        }
        return roomDevicesInfoList;
    }

    /**
     * Smoke sensor text: the smoke text when the flag is set, otherwise the online text.
     */
    private static String getSmokeStateText(Context context, SlaveStateInfo slaveState) {
        return context.getString(slaveState.mSensorState ? R.string.text_has_smoke : R.string.text_online);
    }

    /**
     * Extends the relay reading with illuminance, separating all three values with slashes.
     * Illuminance is appended as a Float followed by "LUX". With 215 tenths, humidity 45 and 300
     * lux in Celsius mode, the text is "21.5℃/45.0%/300.0LUX". Temperature and humidity come from
     * the relay state, as in getRelayTempHumText.
     */
    private static String getEnvironmentText(Context context, SlaveStateInfo slaveState) {
        StringBuilder infoString = new StringBuilder();
        int tempType = SylaRexPrefs.getInt(context, "TEM_UNIT", 0);
        if (tempType == 0) {
            infoString.append(slaveState.getRelayState().getTemperatureTen() / 10f);
            infoString.append("\u2103").append("/")
                    .append(Float.valueOf(slaveState.getRelayState().getHumidity())).append("%")
                    .append("/").append(Float.valueOf(slaveState.mIlluminance)).append("LUX");
        } else {
            infoString.append(TempFormatter.celsiusToFahrenheit(slaveState.getRelayState().getTemperatureTen() / 10f));
            infoString.append("\u2109").append("/")
                    .append(Float.valueOf(slaveState.getRelayState().getHumidity())).append("%")
                    .append("/").append(Float.valueOf(slaveState.mIlluminance)).append("LUX");
        }
        return infoString.toString();
    }
}
