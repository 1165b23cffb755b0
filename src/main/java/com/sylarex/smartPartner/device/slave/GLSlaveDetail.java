/*
 * Shows and edits the detail screen of the sub-device held in Global.deviceInfo, choosing a layout
 * by its SlaveType and filling it from the SlaveStateInfo that the native slave handle returns.
 * onCreate registers the reply actions, runs initView for the shared header and then
 * refreshSlaveState, which finds the host device and hands off to one init method per type. Each
 * init method inflates its ViewStub on the first call and on later calls only rewrites texts and
 * visibility. Edits in onClick send a request through Global.soLib, show a loading dialog and post
 * timeoutTask or subSetTimeoutTask on the inherited handler; the matching broadcast in onMyReceive
 * dismisses the dialog, removes that task and redraws. finish broadcasts deviceInfoChange when a
 * rename, room move or delete set infoChanged.
 */
package com.sylarex.smartPartner.device.slave;

import app.devicestate.SlaveResources;
import app.device.DeviceUtils;
import app.util.DialogUtil;
import app.util.ListDialog;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.AppHelper;
import app.util5.DeviceAddUtils;
import app.util5.SylaRexPrefs;
import app.util5.NetTimeoutTask;
import app.util5.TempFormatter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.PanelInfoAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.old.view.PannelSecurityView;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.DoorLockHistoryActivity;
import com.sylarex.smartPartner.device.SlaveHistoryActivity;
import com.sylarex.smartPartner.device.addGuide.AddSlaveHostChooseActivity;
import com.sylarex.smartPartner.device.detailSylarex.bellSong.ChooseSongAty;
import com.sylarex.smartPartner.device.detailSylarex.gasHelp.GasHelpActivity;
import com.sylarex.smartPartner.device.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.device.slave.notification.SlaveNotifyListActivity;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import com.google.gson.Gson;
import com.jiale.home.R;

import decoration.TopSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * Relies on BaseActivity for the handler used to post timeouts, for registerReceiver, which routes
 * the registered actions to onMyReceive, and for the initView and onClick hooks overridden below;
 * the activity registers itself as the click listener of every row it wires.
 */
public class GLSlaveDetail extends BaseActivity {
    /**
     * One MacroPanelInfo per key of a macro panel. initMacroPanel creates it with panelCount
     * placeholders, and the thinkerMacroPanelCheckOk reply overwrites those slots in place, so the
     * list length must stay equal to panelCount.
     */
    private List<MacroPanelInfo> panelInfos;
    /**
     * isAdmin is read once in initView and gates renaming, room changes, key editing, clearing and
     * deletion. infoChanged records that a rename, room move or delete happened, and finish only
     * broadcasts deviceInfoChange when it is true.
     */
    private boolean isAdmin, infoChanged;
    private TextView devNameText;
    private TextView roomNameText;
    private TextView hostNameText;
    private TextView onlineText;
    private TextView powerText;
    private TextView temperatureText;
    private TextView humidityText;
    private LinearLayout securityIconLayout;
    private Switch panelSwitch;
    private ImageView deviceIcon;
    private RecyclerView panelRecycler;
    private CommonToolbar toolbar;
    private TextView itemTypeText;
    private PanelInfoAdapter panelAdapter;
    private List<RoomInfo> roomList;
    private RoomInfo currentRoom;
    private SlaveStateInfo slaveState;
    private SlaveType slaveType;
    /**
     * Number of keys or gangs. It starts at 4, refreshSlaveState sets it to 1 or 4 before
     * initMacroPanel runs, and initSceneSwitch sets it to 1, 2 or 3. It sizes panelInfos and
     * bounds the copy loop in onMyReceive.
     */
    private int panelCount = 4;
    /**
     * Filled in initView with the rename and delete titles.
     */
    private final ArrayList<String> menuTitles = new ArrayList<>();
    private TextView lockStatusText;
    /**
     * Host that owns this sub-device, found by findHostDevice through slaveState.mHostDeviceId. It
     * stays null when no device matches on the first lookup. Its
     * mSylarexTypeInfo.mIsSupportBLESlave flag decides whether the switch-config controls are
     * bound and shown.
     */
    private DeviceInfo hostDevice;
    private TextView lightText;
    private TextView firmwareText;
    /**
     * Set together with infoChanged when a delete is confirmed, and sent as the isDevDel extra of
     * the deviceInfoChange broadcast in finish.
     */
    private boolean deviceDeleted;
    private TextView doorDurationText;
    private TextView irDurationText;
    private TextView sensorStatusText;
    private TextView smokeStatusText;
    private TextView waterLeakStatusText;
    /**
     * Mutual-exclusion checkboxes. In the type-4 switch-config value, group 1 boxes A to D carry
     * weights 8, 4, 2 and 1 and group 2 boxes A to D carry 128, 64, 32 and 16; onClick builds the
     * value from them and onMyReceive reads it back. They are bound only when the host has
     * mIsSupportBLESlave set.
     */
    private CheckBox exclusiveGroup1A;
    private CheckBox exclusiveGroup1B;
    private CheckBox exclusiveGroup1C;
    private CheckBox exclusiveGroup1D;
    private CheckBox exclusiveGroup2A;
    private CheckBox exclusiveGroup2B;
    private CheckBox exclusiveGroup2C;
    private CheckBox exclusiveGroup2D;
    /**
     * defaultStateButton sends the type-3 switch-config value built from defaultStateA to D. It is
     * bound, together with those boxes, only in the mIsSupportBLESlave branch of initSceneSwitch
     * or initIoModel.
     */
    private Button defaultStateButton;
    private CheckBox defaultStateA;
    private CheckBox defaultStateB;
    private CheckBox defaultStateC;
    private CheckBox defaultStateD;
    private RelativeLayout lightOnLayout;
    private RelativeLayout networkLockLayout;
    private Switch lightOnSwitch;
    private Switch networkLockSwitch;
    private LinearLayout defaultStateLayout;
    private LinearLayout exclusiveGroup1Layout;
    private LinearLayout exclusiveGroup2Layout;
    private LinearLayout exclusiveLayout;
    private Button exclusiveSetButton;

    /**
     * Each ViewStub field stays null until its init method inflates it. The null check therefore
     * doubles as an "already inflated" flag, so a stub is inflated at most once, because inflating
     * a ViewStub a second time is not allowed.
     */
    private ViewStub acPanelStub;
    private ViewStub batteryStub;
    private ViewStub lockStub;
    private ViewStub doorSensorStub;
    private ViewStub smokeSensorStub;
    private ViewStub waterLeakStub;
    private ViewStub shakeSensorStub;
    private ViewStub soundStub;
    private RelativeLayout acBindLayout;
    private TextView bindStateText;
    private ViewStub macroPanelStub;
    private ViewStub relaySwitchStub;
    /**
     * Channel label fields are shared by the connect-module, relay-switch, scene-switch and IO
     * layouts. They are rebound to the views of whichever stub inflated last, and onClick renames
     * channels through these same references.
     */
    private TextView channelNameA;
    private TextView channelNameB;
    private TextView channelNameC;
    private TextView channelNameD;
    private TextView channelNameE;
    private TextView channelNameF;
    private TextView channelNameG;
    private TextView channelNameH;
    /**
     * On or off text for channels A to H. Only the connect-module and relay-switch layouts bind
     * these fields, and they are rewritten only while the device is online.
     */
    private TextView stateA;
    private TextView stateB;
    private TextView stateC;
    private TextView stateD;
    private TextView stateE;
    private TextView stateF;
    private TextView stateG;
    private TextView stateH;
    private ViewStub connectModuleStub;
    private ViewStub irSensorStub;
    private ViewStub ioModelStub;
    private ViewStub sceneSwitchStub;
    private ViewStub thiSensorStub;
    private ViewStub manipulatorStub;
    /**
     * Created in onCreate before any request can be sent. saveSwitchName posts it for 5000 ms and
     * unbindAcPanel posts it for 3500 ms. The thinkerSubStateOk and thinkerSubSetOk replies remove
     * it.
     */
    private NetTimeoutTask subSetTimeoutTask;
    /**
     * Makes sure toDeviceSwitchConfigGetReq goes out at most once for each activity instance, even
     * though refreshSlaveState runs again on every state and set reply.
     */
    private boolean bleConfigRequestedFlag = false;
    // 请求超时：恢复面板模式并提示
    private final Runnable timeoutTask = new Runnable() {
        // Shared by the macro-panel mode, clear and switch-config requests, and posted after each
        // of them. Every firing flips the safe-mode flag back, whichever request it was
        // guarding.
        @Override
        public void run() {
            slaveState.mMacroPanelSafeMode = !slaveState.mMacroPanelSafeMode;
            // Passing false redraws the switch and the list visibility without sending a new panel
            // check. When no macro-panel layout has been inflated the call returns at once, so for
            // the clear and switch-config requests only the toast and the dialog dismissal have a
            // visible effect.
            refreshMacroPanelView(false);
            ToastUtil.showToastRes(GLSlaveDetail.this, R.string.text_net_out_time);
            LoadingDialog.dismiss();
        }
    };
    /**
     * Elapsed-state texts for channels A to H, filled through setDurationText. The scene-switch
     * and IO layouts bind only A to D; the relay-switch layout binds all eight.
     */
    private TextView durationA;
    private TextView durationB;
    private TextView durationC;
    private TextView durationD;
    private TextView durationE;
    private TextView durationF;
    private TextView durationG;
    private TextView durationH;

    /**
     * One confirmation dialog serves two flows. With updateSubDevice true it confirms a
     * macro-panel mode change to nextPanelMode; with false it confirms deleting the device and
     * nextPanelMode is ignored. The cancel listener restores the switch only in the mode flow,
     * because in the delete flow nothing changed before the dialog opened.
     */
    private void confirmDeviceAction(final int messageRes, final boolean updateSubDevice, final boolean nextPanelMode) {
        DialogUtil.showConfirmDialog(this, messageRes, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Mode flow: applyMacroPanelSafeMode updates the local state, sends the request
                // and starts the timeout. The return keeps the delete code below from running.
                if (updateSubDevice) {
                    applyMacroPanelSafeMode(nextPanelMode);
                    return;
                }
                // The delete request carries CARRIER_38 and an empty note list, with the id,
                // types, name and md5 taken from the global device. No loading dialog or timeout
                // is used, because the activity closes right after the request is sent.
                SubDevInfo subDeviceInfo = new SubDevInfo(Global.deviceInfo.mSubId, Global.deviceInfo.mMainType, Global.deviceInfo.mSubType,
                        0, 0, CarrierType.CARRIER_38, Global.deviceInfo.mName,
                        new ArrayList<String>(), Global.deviceInfo.mMd5, 0);
                //提交设备删除请求
                Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId,
                        Global.deviceInfo.mDeviceId, ActionFullType.DELETE, subDeviceInfo);
                // Both flags must be set before finish(), because finish reads them to build the
                // deviceInfoChange broadcast with isDevDel true.
                sendBroadcast(new Intent("deviceDelete"));
                infoChanged = true;
                deviceDeleted = true;
                finish();
            }
        }, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                if (updateSubDevice) {
                    // The switch has already toggled by the time the dialog opens, and
                    // nextPanelMode is that toggled value. Setting !nextPanelMode puts the switch
                    // back where it was, while slaveState was never changed in this flow.
                    panelSwitch.setChecked(!nextPanelMode);
                }
            }
        }, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Starts binding an air-conditioner remote to this panel. It quietly returns if the device,
     * its md5 or the control center is missing, and it only lets binding proceed when the device's
     * md5 equals the control center's md5; otherwise it shows the local-network-only dialog. The
     * panel is stored in Global.boundAcPanel before the add flow starts so that the later screens
     * can read it.
     */
    private void bindAcPanel() {
        if (Global.deviceInfo == null) {
            return;
        }
        if (Global.deviceInfo.mMd5 == null) {
            return;
        }
        if (Global.controlCenter == null) {
            return;
        }
        if (!TextUtils.equals(Global.deviceInfo.mMd5, Global.controlCenter.mMd5)) {
            DialogUtil.showConfirmDialog(this, R.string.text_only_local_net_can_bound,
                    new DialogClickListener(), null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        Global.boundAcPanel = Global.deviceInfo;
        final int devType = AddDevType.AirCondition.ordinal();
        // Hosts that can add an air-conditioner device. With more than one host the user picks a
        // host first; otherwise the single host is stored in both Global.addDevThinker and
        // Global.addSlaveHost and the remote-control add screen opens directly.
        List<DeviceInfo> hosts = DeviceAddUtils.getAddableHosts(devType);
        Intent hostIntent = new Intent();
        // 判断主机数量
        if (hosts.size() > 1) {
            hostIntent.setClass(this, AddSlaveHostChooseActivity.class);
        } else {
            hostIntent.setClass(this, AddRemoteControlActivity.class);
            Global.addDevThinker = Global.addSlaveHost = hosts.get(0);
        }
        // The devType ordinal and isAcPanel2BindAc true tell the next screen that this add flow
        // binds an air conditioner to an existing panel. Request code 10 is not handled in
        // onActivityResult, which only reacts to request code 83.
        hostIntent.putExtra("devType", devType);
        hostIntent.putExtra("isAcPanel2BindAc", true);
        startActivityForResult(hostIntent, 10);
    }

    /**
     * Air-conditioner panel layout. The bind row is wired once, and the bound or unbound text
     * comes from the file id of getAcPanelBind(): 0 means unbound and any other value means bound,
     * the same test onClick uses to choose between binding and the options list.
     */
    private void initAcPanel() {
        if (acPanelStub == null) {
            acPanelStub = (ViewStub) findViewById(R.id.ac_panel);
            acPanelStub.inflate();
            bindStateText = (TextView) findViewById(R.id.bind_state_tv);
            acBindLayout = (RelativeLayout) findViewById(R.id.rl_ac_bind);
            acBindLayout.setOnClickListener(this);
        }
        // Like every init method below, this overwrites the online or offline text that
        // refreshSlaveState set a moment earlier, here with the connected or disconnected strings.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
        } else {
            onlineText.setText(R.string.connstus_connected);
        }
        if (slaveState.getAcPanelBind().getFileId() == 0) {
            bindStateText.setText(R.string.text_unbound);
        } else {
            bindStateText.setText(R.string.text_bound);
        }
    }

    /**
     * Relay layout with temperature, humidity and optionally battery. RELAY passes true, which
     * hides the power row and leaves powerText unbound; RELAY_BETTER passes false. The choice is
     * fixed on the first inflation, because later calls skip that block.
     */
    private void initBatteryView(boolean unSupportPower) {
        if (batteryStub == null) {
            batteryStub = (ViewStub) findViewById(R.id.item_battery);
            batteryStub.inflate();
            if (unSupportPower) {
                findViewById(R.id.rl_power_battery).setVisibility(View.GONE);
            } else {
                powerText = (TextView) findViewById(R.id.item_battery_power);
            }
            temperatureText = (TextView) findViewById(R.id.item_battery_temperature);
            humidityText = (TextView) findViewById(R.id.item_battery_humidity);
            findViewById(R.id.rl_hum_battery).setOnClickListener(this);
            findViewById(R.id.rl_tem_battery).setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
        } else {
            onlineText.setText(R.string.connstus_connected);
            // The temperature is reported in tenths of a degree: a raw value of 235 becomes 23.5
            // and is displayed as 23.5℃, or converted when the Fahrenheit unit is chosen.
            float temp = slaveState.getRelayState().getTemperatureTen() / 10.0f;
            if (!unSupportPower) {
                // The relay battery level is stored in tens of percent, so a raw value of 7 is
                // shown as 70%.
                powerText.setText(slaveState.getRelayState().getBattery() * 10 + "%");
            }
            // The TEM_UNIT preference defaults to 0, which shows Celsius; any other stored value
            // shows the TempFormatter Fahrenheit conversion.
            if (SylaRexPrefs.getInt(this, "TEM_UNIT", 0) == 0) {
                temperatureText.setText(temp + "℃");
            } else {
                temperatureText.setText(TempFormatter.celsiusToFahrenheit(temp) + "℉");
            }
            humidityText.setText(slaveState.getRelayState().getHumidity() + "%");
        }
    }

    /**
     * Called when a switch-config reply arrives. It reruns initIoModel or initSceneSwitch for the
     * types that use those layouts, so that the config widgets are bound and their visibility
     * matches the type before onMyReceive sets their checked state. Any other type falls to the
     * default and changes nothing.
     */
    private void refreshSwitchView() {
        switch (slaveType) {
            case FB1_1:
            case FB1_2:
            case FB1_3:
            case FB1_NEUTRAL_1:
            case FB1_NEUTRAL_2:
            case FB1_NEUTRAL_3:
            case IO_MODULAR:
            case IO_MODULAR_NEUTRAL:
                initIoModel();
                break;
            case FEEDBACK_SWITCH_WITH_SCENARIO_1:
            case FBE_LIVE_1:
            case FEEDBACK_SWITCH_WITH_SCENARIO_2:
            case FBE_LIVE_2:
            case FEEDBACK_SWITCH_WITH_SCENARIO_3:
            case FEEDBACK_SWITCH_4_SCENARIO_2:
            case FBE_LIVE_3:
                initSceneSwitch();
                break;
            default:
                break;
        }
    }

    /**
     * Eight-channel layout. The stub is inflated once, but the channel names are read again on
     * every call, so the labels pick up renames that were confirmed through the state refresh. The
     * ll_clean row sends a clear request from onClick.
     */
    private void initConnectModule() {
        if (connectModuleStub == null) {
            connectModuleStub = (ViewStub) findViewById(R.id.connect_module);
            connectModuleStub.inflate();
            channelNameA = (TextView) findViewById(R.id.fb_a_name);
            channelNameB = (TextView) findViewById(R.id.fb_b_name);
            channelNameC = (TextView) findViewById(R.id.fb_c_name);
            channelNameD = (TextView) findViewById(R.id.fb_d_name);
            channelNameE = (TextView) findViewById(R.id.fb_e_name);
            channelNameF = (TextView) findViewById(R.id.fb_f_name);
            channelNameG = (TextView) findViewById(R.id.fb_g_name);
            channelNameH = (TextView) findViewById(R.id.fb_h_name);
            stateA = (TextView) findViewById(R.id.a_state);
            stateB = (TextView) findViewById(R.id.b_state);
            stateC = (TextView) findViewById(R.id.c_state);
            stateD = (TextView) findViewById(R.id.d_state);
            stateE = (TextView) findViewById(R.id.e_state);
            stateF = (TextView) findViewById(R.id.f_state);
            stateG = (TextView) findViewById(R.id.g_state);
            stateH = (TextView) findViewById(R.id.h_state);
            findViewById(R.id.ll_a_name).setOnClickListener(this);
            findViewById(R.id.ll_b_name).setOnClickListener(this);
            findViewById(R.id.ll_c_name).setOnClickListener(this);
            findViewById(R.id.ll_d_name).setOnClickListener(this);
            findViewById(R.id.ll_e_name).setOnClickListener(this);
            findViewById(R.id.ll_f_name).setOnClickListener(this);
            findViewById(R.id.ll_g_name).setOnClickListener(this);
            findViewById(R.id.ll_h_name).setOnClickListener(this);
            findViewById(R.id.ll_clean).setOnClickListener(this);

        }
        itemTypeText.setText(R.string.text_slave_type_connect_module);
        // Note indices are 1-based: A is 1 and H is 8, the same numbers onClick passes as the byte
        // item to showRenameDialog and saveSwitchName.
        String notesA = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 1);
        String notesB = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 2);
        String notesC = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 3);
        String notesD = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 4);
        String notesE = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 5);
        String notesF = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 6);
        String notesG = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 7);
        String notesH = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 8);

        // TextUtils.isEmpty treats both null and "" as unset, so a channel with no stored note
        // shows the text_no_setting placeholder instead of a blank label.
        if (TextUtils.isEmpty(notesA)) {
            channelNameA.setText(R.string.text_no_setting);
        } else {
            channelNameA.setText(notesA);
        }

        if (TextUtils.isEmpty(notesB)) {
            channelNameB.setText(R.string.text_no_setting);
        } else {
            channelNameB.setText(notesB);
        }
        if (TextUtils.isEmpty(notesC)) {
            channelNameC.setText(R.string.text_no_setting);
        } else {
            channelNameC.setText(notesC);
        }
        if (TextUtils.isEmpty(notesD)) {
            channelNameD.setText(R.string.text_no_setting);
        } else {
            channelNameD.setText(notesD);
        }
        if (TextUtils.isEmpty(notesE)) {
            channelNameE.setText(R.string.text_no_setting);
        } else {
            channelNameE.setText(notesE);
        }
        if (TextUtils.isEmpty(notesF)) {
            channelNameF.setText(R.string.text_no_setting);
        } else {
            channelNameF.setText(notesF);
        }
        if (TextUtils.isEmpty(notesG)) {
            channelNameG.setText(R.string.text_no_setting);
        } else {
            channelNameG.setText(notesG);
        }
        if (TextUtils.isEmpty(notesH)) {
            channelNameH.setText(R.string.text_no_setting);
        } else {
            channelNameH.setText(notesH);
        }
        // The on or off texts are only rewritten while the device is online. When it is offline
        // they keep whatever the previous refresh or the layout put there.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
        } else {
            onlineText.setText(R.string.connstus_connected);
            stateA.setText((slaveState.getSwitchState().getA()) ? R.string.text_on : R.string.text_off);
            stateB.setText((slaveState.getSwitchState().getB()) ? R.string.text_on : R.string.text_off);
            stateC.setText((slaveState.getSwitchState().getC()) ? R.string.text_on : R.string.text_off);
            stateD.setText((slaveState.getSwitchState().getD()) ? R.string.text_on : R.string.text_off);
            stateE.setText((slaveState.getSwitchState().getE()) ? R.string.text_on : R.string.text_off);
            stateF.setText((slaveState.getSwitchState().getF()) ? R.string.text_on : R.string.text_off);
            stateG.setText((slaveState.getSwitchState().getG()) ? R.string.text_on : R.string.text_off);
            stateH.setText((slaveState.getSwitchState().getH()) ? R.string.text_on : R.string.text_off);
        }
    }

    /**
     * Central refresh, run from onCreate, after the calibration screen returns, and on the
     * thinkerSubStateOk and thinkerSubSetOk replies. It quietly returns if the global device is
     * gone. Otherwise it reloads type and state, resolves the host, sets the firmware version and
     * icon, and hands off to the init method for the type.
     */
    private void refreshSlaveState() {
        if (Global.deviceInfo == null) {
            return;
        }
        slaveType = Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType);
        // slaveState must be loaded before findHostDevice, which matches hosts by
        // slaveState.mHostDeviceId. It also has to be loaded before any init method, because they
        // all read it.
        slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // The host lookup has to precede the type switch, because the switch and several init
        // methods read hostDevice to decide whether the mIsSupportBLESlave branch applies.
        findHostDevice();
        firmwareText.setText(String.valueOf(slaveState.mVer));

        deviceIcon.setImageResource(SlaveResources.roomIconRes(Global.deviceInfo.mSlaveType));
        // RF315M devices get a generic layout with no icon and no online row, just the
        // other-device label and a history entry. None of the per-type init methods run for them.
        if (Global.deviceInfo.mMainType == DeviceMainType.RF315M) {
            deviceIcon.setVisibility(View.GONE);
            findViewById(R.id.rl_online).setVisibility(View.GONE);
            itemTypeText.setText(R.string.text_other_dev);
            RelativeLayout rl_history = (RelativeLayout) findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(this);
        } else {
            itemTypeText.setText(SlaveResources.nameRes(Global.deviceInfo.mSlaveType));
            // This online or offline text is provisional: every per-type init method that runs
            // afterwards overwrites it.
            onlineText.setText((slaveState.mOnline == DevConnectState.OFFLINE)
                    ? R.string.offline : R.string.online);
            switch (slaveType) {
                case MANIPULATOR:
                    initManipulator();
                    break;
                case RELAY:
                    initBatteryView(true);
                    break;
                case RELAY_BETTER:
                    initBatteryView(false);
                    break;
                case DOOR_LOCK:
                    initDoorLock();
                    break;
                case DOOR_LOCK_V2:
                    initDoorLockV2();
                    break;
                case DOOR_SENSOR:
                    initDoorSensor();
                    break;
                case FEEDBACK_OUTLET:
                    // FEEDBACK_OUTLET and the FB1 or IO types replace the icon chosen from
                    // mSlaveType with a fixed drawable before sharing initIoModel.
                    deviceIcon.setImageResource(R.drawable.room_sankongchazuo);
                    initIoModel();
                    break;
                case FB1_1:
                case FB1_2:
                case FB1_3:
                case FB1_NEUTRAL_1:
                case FB1_NEUTRAL_2:
                case FB1_NEUTRAL_3:
                case IO_MODULAR:
                case IO_MODULAR_NEUTRAL:
                    // 主机支持蓝牙子设备时，只请求一次开关配置
                    if (hostDevice != null && hostDevice.mSylarexTypeInfo.mIsSupportBLESlave && !bleConfigRequestedFlag) {
                        bleConfigRequestedFlag = true;
                        // The reply comes back as the fromDeviceSwitchConfigGetRespOk broadcast,
                        // which onMyReceive uses to set the network-lock, light-on, default-state
                        // and exclusion controls.
                        Global.soLib.slaveHandle.toDeviceSwitchConfigGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                    }
                    deviceIcon.setImageResource(R.drawable.room_fb2);
                    initIoModel();
                    break;
                case CARD_MODULE:
                    initIoModel();
                    break;
                case MOTION_SENSOR:
                    initIrSensor();
                    break;
                case MACRO_KEY_1:
                    // panelCount must be set before initMacroPanel, because on the first inflation
                    // it sizes panelInfos and the security icon. A later change in type would not
                    // resize an already inflated layout.
                    panelCount = 1;
                    initMacroPanel();
                    break;
                case MACRO_KEY_4:
                    panelCount = 4;
                    initMacroPanel();
                    break;
                case SIREN:
                    initSiren();
                    break;
                case AIR_CON_PANEL:
                case AIR_CON_PANEL_2:
                    initAcPanel();
                    break;
                case SMOKE_SENSOR:
                    initSmokeSensor();
                    break;
                case WATER_LEAK_SENSOR:
                    initWaterLeakSensor();
                    break;
                case SHAKE_SENSOR:
                    initShakeSensor();
                    break;
                case THI_SENSOR:
                    initThiSensor();
                    break;
                case RELAYSWITCH:
                    initRelaySwitch();
                    break;
                case CONNECT_MODULE:
                    initConnectModule();
                    break;
                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                case FBE_LIVE_1:
                case FEEDBACK_SWITCH_4_SCENARIO_2:
                case FBE_LIVE_2:
                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                case FBE_LIVE_3:
                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    // Same one-time config request as the FB1 and IO branch, guarded by the same
                    // flag, so a device is only queried once whichever branch runs.
                    if (hostDevice != null && hostDevice.mSylarexTypeInfo.mIsSupportBLESlave && !bleConfigRequestedFlag) {
                        bleConfigRequestedFlag = true;
                        Global.soLib.slaveHandle.toDeviceSwitchConfigGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                    }
                    initSceneSwitch();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens a text input prefilled with the current name and passes the result to saveSwitchName.
     * The device rename passes a null label with updateSwitchNote false; saveSwitchName does not
     * touch the label in that case.
     */
    private void showRenameDialog(String inputMessage, boolean updateSwitchNote, byte switchIndex, TextView label) {
        DialogUtil.showInputDialog(this, R.string.text_input_new_name, inputMessage, newName -> saveSwitchName(updateSwitchNote, label, switchIndex, newName));
    }

    /**
     * Door lock layout with the history row shown. The battery text is the raw getV2Battery value
     * with no unit or scaling, written only while the device is online.
     */
    private void initDoorLock() {
        if (lockStub == null) {
            lockStub = (ViewStub) findViewById(R.id.item_lock);
            lockStub.inflate();
            powerText = (TextView) findViewById(R.id.item_lock_power);

            RelativeLayout rl_history = (RelativeLayout) findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
        } else {
            onlineText.setText(R.string.connstus_connected);
            powerText.setText(String.valueOf(slaveState.getDoorState().getV2Battery()));
        }
    }

    /**
     * Second door-lock variant. It shares lockStub with initDoorLock, hides the power row, and
     * shows the status row only while online. A getV2State of 0 shows the closed text and any
     * other value shows the open text.
     */
    private void initDoorLockV2() {
        if (lockStub == null) {
            lockStub = (ViewStub) findViewById(R.id.item_lock);
            lockStub.inflate();
            powerText = (TextView) findViewById(R.id.item_lock_power);

            lockStatusText = (TextView) findViewById(R.id.item_lock_status);
            RelativeLayout rlPower = (RelativeLayout) findViewById(R.id.rl_power_doorlock);
            rlPower.setVisibility(View.GONE);
            rlPower.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
        } else {
            onlineText.setText(R.string.connstus_connected);
            powerText.setText(String.valueOf(slaveState.getDoorState().getV2Battery()));
            RelativeLayout rlStatus = findViewById(R.id.rl_doorlock_status);
            rlStatus.setVisibility(View.VISIBLE);
            rlStatus.setOnClickListener(this);
            lockStatusText.setText(slaveState.getDoorState().getV2State() == 0 ? R.string.text_new_door_close_status :
                    R.string.text_new_door_open_status);
        }
    }

    /**
     * Door sensor with notification and history rows. Sensor battery is kept in steps of 20%, so a
     * raw 4 shows as 80%. mSensorState true means open. The elapsed time comes from the first
     * entry of the durations list, or 0 when the list is empty.
     */
    private void initDoorSensor() {
        if (doorSensorStub == null) {
            doorSensorStub = (ViewStub) findViewById(R.id.item_doorsensor);
            doorSensorStub.inflate();
            doorDurationText = (TextView) findViewById(R.id.text_duration);
            sensorStatusText = (TextView) findViewById(R.id.item_doorsensor_status);

            powerText = (TextView) findViewById(R.id.item_doorsensor_power);

            RelativeLayout rl_notify = (RelativeLayout) findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(this);

            RelativeLayout rl_history = (RelativeLayout) findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
        } else {
            onlineText.setText(R.string.connstus_connected);
            powerText.setText(slaveState.mSensorBattery * 20 + "%");

            if (slaveState.mSensorState) {
                sensorStatusText.setText(R.string.text_door_open);
            } else {
                sensorStatusText.setText(R.string.text_door_close);
            }
            if (slaveState.getSwitchState().getDurations().size() > 0) {
                setDurationText(slaveState.getSwitchState().getDurations().get(0), doorDurationText, slaveState.mSensorState, false);
            } else {
                setDurationText(0, doorDurationText, slaveState.mSensorState, false);
            }
        }
    }

    /**
     * Feedback scene-switch layout. The first call inflates it, binds the config controls and
     * their listeners only when the host has mIsSupportBLESlave set, otherwise hides those four
     * sections, and loads channel names once. Later calls only redo online visibility, durations
     * and the per-type trimming below.
     */
    private void initSceneSwitch() {
        if (sceneSwitchStub == null) {
            sceneSwitchStub = (ViewStub) findViewById(R.id.fb_scene_switch);
            sceneSwitchStub.inflate();
            channelNameA = (TextView) findViewById(R.id.fb_a_name);
            channelNameB = (TextView) findViewById(R.id.fb_b_name);
            channelNameC = (TextView) findViewById(R.id.fb_c_name);
            channelNameD = (TextView) findViewById(R.id.fb_d_name);
            durationA = (TextView) findViewById(R.id.a_duration);
            durationB = (TextView) findViewById(R.id.b_duration);
            durationC = (TextView) findViewById(R.id.c_duration);
            durationD = (TextView) findViewById(R.id.d_duration);
            // Only in this branch are the config widgets bound. Without it the switches, buttons
            // and checkboxes stay null, and the per-type code below repeats the same host test
            // before touching them.
            if(hostDevice != null && hostDevice.mSylarexTypeInfo.mIsSupportBLESlave){
                networkLockLayout = (RelativeLayout) findViewById(R.id.ll_network_lock);
                networkLockSwitch = (Switch) findViewById(R.id.network_lock_switch);
                lightOnLayout = (RelativeLayout) findViewById(R.id.ll_light_on);
                lightOnSwitch = (Switch) findViewById(R.id.light_on_switch);
                defaultStateLayout = (LinearLayout) findViewById(R.id.ll_default_state);
                defaultStateButton = (Button) findViewById(R.id.default_state_set_btn);
                defaultStateA = (CheckBox) findViewById(R.id.default_state_radio_a);
                defaultStateB = (CheckBox) findViewById(R.id.default_state_radio_b);
                defaultStateC = (CheckBox) findViewById(R.id.default_state_radio_c);
                defaultStateD = (CheckBox) findViewById(R.id.default_state_radio_d);
                exclusiveLayout = (LinearLayout) findViewById(R.id.ll_mutually_exclusive);
                exclusiveGroup1Layout = (LinearLayout) findViewById(R.id.ll_mutually_exclusive_group1);
                exclusiveGroup1A = (CheckBox) findViewById(R.id.mutually_exclusive_group1_radio_a);
                exclusiveGroup1B = (CheckBox) findViewById(R.id.mutually_exclusive_group1_radio_b);
                exclusiveGroup1C = (CheckBox) findViewById(R.id.mutually_exclusive_group1_radio_c);
                exclusiveGroup1D = (CheckBox) findViewById(R.id.mutually_exclusive_group1_radio_d);
                exclusiveGroup2Layout = (LinearLayout) findViewById(R.id.ll_mutually_exclusive_group2);
                exclusiveSetButton = (Button) findViewById(R.id.mutually_exclusive_set_btn);
                exclusiveGroup2A = (CheckBox) findViewById(R.id.mutually_exclusive_group2_radio_a);
                exclusiveGroup2B = (CheckBox) findViewById(R.id.mutually_exclusive_group2_radio_b);
                exclusiveGroup2C = (CheckBox) findViewById(R.id.mutually_exclusive_group2_radio_c);
                exclusiveGroup2D = (CheckBox) findViewById(R.id.mutually_exclusive_group2_radio_d);
                lightOnSwitch.setOnClickListener(this);
                networkLockSwitch.setOnClickListener(this);
                defaultStateButton.setOnClickListener(this);
                exclusiveSetButton.setOnClickListener(this);
            }else{
                lightOnLayout = (RelativeLayout) findViewById(R.id.ll_light_on);
                networkLockLayout = (RelativeLayout) findViewById(R.id.ll_network_lock);
                defaultStateLayout = (LinearLayout) findViewById(R.id.ll_default_state);
                exclusiveLayout = (LinearLayout) findViewById(R.id.ll_mutually_exclusive);
                lightOnLayout.setVisibility(View.GONE);
                networkLockLayout.setVisibility(View.GONE);
                defaultStateLayout.setVisibility(View.GONE);
                exclusiveLayout.setVisibility(View.GONE);
            }
            findViewById(R.id.ll_a_name).setOnClickListener(this);
            findViewById(R.id.ll_b_name).setOnClickListener(this);
            findViewById(R.id.ll_c_name).setOnClickListener(this);
            findViewById(R.id.ll_d_name).setOnClickListener(this);
            String notesA = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId, 1);
            String notesB = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId, 2);
            String notesC = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId, 3);
            String notesD = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId, 4);
            if (TextUtils.isEmpty(notesA)) {
                channelNameA.setText(R.string.text_no_setting);
            } else {
                channelNameA.setText(notesA);
            }

            if (TextUtils.isEmpty(notesB)) {
                channelNameB.setText(R.string.text_no_setting);
            } else {
                channelNameB.setText(notesB);
            }
            if (TextUtils.isEmpty(notesC)) {
                channelNameC.setText(R.string.text_no_setting);
            } else {
                channelNameC.setText(notesC);
            }
            if (TextUtils.isEmpty(notesD)) {
                channelNameD.setText(R.string.text_no_setting);
            } else {
                channelNameD.setText(notesD);
            }
            //通知记录
            RelativeLayout rl_notify = (RelativeLayout) findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(this);
            // While offline, the config block, firmware row and every channel name and time row
            // are hidden; being online shows them all again. The per-type switch below then hides
            // the rows the gang count does not use.
            if (slaveState.mOnline == DevConnectState.OFFLINE) {
                onlineText.setText(R.string.connstus_disconnect);
                findViewById(R.id.ble_slava_setting_layout).setVisibility(View.GONE);
                findViewById(R.id.rl_fireware_ver).setVisibility(View.GONE);
                findViewById(R.id.ll_a_name).setVisibility(View.GONE);
                findViewById(R.id.ll_b_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);

                findViewById(R.id.ll_a_time).setVisibility(View.GONE);
                findViewById(R.id.ll_b_time).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
            } else {
                onlineText.setText(R.string.connstus_connected);
                findViewById(R.id.ble_slava_setting_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_fireware_ver).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_a_name).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_b_name).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_c_name).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_d_name).setVisibility(View.VISIBLE);

                findViewById(R.id.ll_a_time).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_b_time).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_c_time).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_d_time).setVisibility(View.VISIBLE);
                // List index 0 to 3 maps to channels A to D, and entries beyond index 3 are
                // ignored. A shorter list, for example two entries, updates only A and B and
                // leaves C and D as they were.
                if (slaveState.getSwitchState().getDurations().size() > 0) {
                    for (int i = 0; i < slaveState.getSwitchState().getDurations().size(); i++) {
                        switch (i) {
                            case 0:
                                setDurationText(slaveState.getSwitchState().getDurations().get(i), durationA, slaveState.getSwitchState().getA(), false);
                                break;
                            case 1:
                                setDurationText(slaveState.getSwitchState().getDurations().get(i), durationB, slaveState.getSwitchState().getB(), false);
                                break;
                            case 2:
                                setDurationText(slaveState.getSwitchState().getDurations().get(i), durationC, slaveState.getSwitchState().getC(), false);
                                break;
                            case 3:
                                setDurationText(slaveState.getSwitchState().getDurations().get(i), durationD, slaveState.getSwitchState().getD(), false);
                                break;
                        }
                    }
                } else {
                    setDurationText(0, durationA, slaveState.getSwitchState().getA(), false);
                    setDurationText(0, durationB, slaveState.getSwitchState().getB(), false);
                    setDurationText(0, durationC, slaveState.getSwitchState().getC(), false);
                    setDurationText(0, durationD, slaveState.getSwitchState().getD(), false);
                }
            }
            // Per-type trimming has to come after the online block, which made all four name and
            // time rows visible; for example FBE_LIVE_2 sets panelCount to 2 and then hides rows C
            // and D again.
            switch (slaveType) {
                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                case FBE_LIVE_1:
                    panelCount=1;
                    itemTypeText.setText(R.string.text_slave_type_fb_scene_switch_1);
                    findViewById(R.id.ll_b_name).setVisibility(View.GONE);
                    findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                    findViewById(R.id.ll_b_time).setVisibility(View.GONE);
                    findViewById(R.id.ll_c_time).setVisibility(View.GONE);

                    findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                    findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                    if(hostDevice != null && hostDevice.mSylarexTypeInfo.mIsSupportBLESlave){
                        networkLockLayout.setVisibility(View.VISIBLE);
                        lightOnLayout.setVisibility(View.VISIBLE);
                        defaultStateLayout.setVisibility(View.VISIBLE);
                        defaultStateA.setVisibility(View.VISIBLE);
                        defaultStateB.setVisibility(View.GONE);
                        defaultStateC.setVisibility(View.GONE);
                        defaultStateD.setVisibility(View.GONE);
                        exclusiveLayout.setVisibility(View.GONE);
                    }
                    break;
                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                case FBE_LIVE_2:
                    panelCount=2;
                    itemTypeText.setText(R.string.text_slave_type_fb_scene_switch_2);
                    findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                    findViewById(R.id.ll_c_time).setVisibility(View.GONE);

                    findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                    findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                    if(hostDevice != null && hostDevice.mSylarexTypeInfo.mIsSupportBLESlave){
                        networkLockLayout.setVisibility(View.VISIBLE);
                        lightOnLayout.setVisibility(View.VISIBLE);
                        defaultStateLayout.setVisibility(View.VISIBLE);
                        defaultStateA.setVisibility(View.VISIBLE);
                        defaultStateB.setVisibility(View.VISIBLE);
                        defaultStateC.setVisibility(View.GONE);
                        defaultStateD.setVisibility(View.GONE);
                        exclusiveLayout.setVisibility(View.VISIBLE);
                        exclusiveGroup1Layout.setVisibility(View.VISIBLE);
                        exclusiveGroup1A.setVisibility(View.VISIBLE);
                        exclusiveGroup1B.setVisibility(View.VISIBLE);
                        exclusiveGroup1C.setVisibility(View.GONE);
                        exclusiveGroup1D.setVisibility(View.GONE);
                        exclusiveGroup2Layout.setVisibility(View.GONE);
                    }
                    break;
                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                case FBE_LIVE_3:
                    panelCount=3;
                    itemTypeText.setText(R.string.text_slave_type_fb_scene_switch_3);
                    findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                    findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                    if(hostDevice != null && hostDevice.mSylarexTypeInfo.mIsSupportBLESlave){
                        networkLockLayout.setVisibility(View.VISIBLE);
                        lightOnLayout.setVisibility(View.VISIBLE);
                        defaultStateLayout.setVisibility(View.VISIBLE);
                        defaultStateA.setVisibility(View.VISIBLE);
                        defaultStateB.setVisibility(View.VISIBLE);
                        defaultStateC.setVisibility(View.VISIBLE);
                        defaultStateD.setVisibility(View.GONE);
                        exclusiveLayout.setVisibility(View.VISIBLE);
                        exclusiveGroup1Layout.setVisibility(View.VISIBLE);
                        exclusiveGroup1A.setVisibility(View.VISIBLE);
                        exclusiveGroup1B.setVisibility(View.VISIBLE);
                        exclusiveGroup1C.setVisibility(View.VISIBLE);
                        exclusiveGroup1D.setVisibility(View.GONE);
                        exclusiveGroup2Layout.setVisibility(View.GONE);
                    }
                    break;
                // Four-gang variant with panelCount 2. It keeps all four channel rows and, when
                // the host has mIsSupportBLESlave set, shows every default-state box and both
                // exclusion groups.
                case FEEDBACK_SWITCH_4_SCENARIO_2:
                    panelCount=2;
                    itemTypeText.setText(R.string.text_slave_type_fb_scene_switch_4);
                    if(hostDevice != null && hostDevice.mSylarexTypeInfo.mIsSupportBLESlave){
                        networkLockLayout.setVisibility(View.VISIBLE);
                        lightOnLayout.setVisibility(View.VISIBLE);
                        defaultStateLayout.setVisibility(View.VISIBLE);
                        defaultStateA.setVisibility(View.VISIBLE);
                        defaultStateB.setVisibility(View.VISIBLE);
                        defaultStateC.setVisibility(View.VISIBLE);
                        defaultStateD.setVisibility(View.VISIBLE);
                        exclusiveLayout.setVisibility(View.VISIBLE);
                        exclusiveGroup1Layout.setVisibility(View.VISIBLE);
                        exclusiveGroup1A.setVisibility(View.VISIBLE);
                        exclusiveGroup1B.setVisibility(View.VISIBLE);
                        exclusiveGroup1C.setVisibility(View.VISIBLE);
                        exclusiveGroup1D.setVisibility(View.VISIBLE);
                        exclusiveGroup2Layout.setVisibility(View.VISIBLE);
                        exclusiveGroup2A.setVisibility(View.VISIBLE);
                        exclusiveGroup2B.setVisibility(View.VISIBLE);
                        exclusiveGroup2C.setVisibility(View.VISIBLE);
                        exclusiveGroup2D.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Layout for the FB1 gang switches, the IO modules, the card module and the feedback outlet.
     * The inflation block matches initSceneSwitch, binding config controls only when the host has
     * mIsSupportBLESlave set. Unlike the scene switch, being offline here also hides the
     * notification row.
     */
    private void initIoModel() {
        Log.e("GLSlaveDetail", "initIoModel: "+slaveType.name() + " ; ctrlHost = " + hostDevice);
        if (ioModelStub == null) {
            ioModelStub = (ViewStub) findViewById(R.id.io_model);
            ioModelStub.inflate();
            channelNameA = (TextView) findViewById(R.id.fb_a_name);
            channelNameB = (TextView) findViewById(R.id.fb_b_name);
            channelNameC = (TextView) findViewById(R.id.fb_c_name);
            channelNameD = (TextView) findViewById(R.id.fb_d_name);
            durationA = (TextView) findViewById(R.id.a_duration);
            durationB = (TextView) findViewById(R.id.b_duration);
            durationC = (TextView) findViewById(R.id.c_duration);
            durationD = (TextView) findViewById(R.id.d_duration);
            if(hostDevice != null && hostDevice.mSylarexTypeInfo.mIsSupportBLESlave){
                networkLockLayout = (RelativeLayout) findViewById(R.id.ll_network_lock);
                networkLockSwitch = (Switch) findViewById(R.id.network_lock_switch);
                lightOnLayout = (RelativeLayout) findViewById(R.id.ll_light_on);
                lightOnSwitch = (Switch) findViewById(R.id.light_on_switch);
                defaultStateLayout = (LinearLayout) findViewById(R.id.ll_default_state);
                defaultStateButton = (Button) findViewById(R.id.default_state_set_btn);
                defaultStateA = (CheckBox) findViewById(R.id.default_state_radio_a);
                defaultStateB = (CheckBox) findViewById(R.id.default_state_radio_b);
                defaultStateC = (CheckBox) findViewById(R.id.default_state_radio_c);
                defaultStateD = (CheckBox) findViewById(R.id.default_state_radio_d);
                exclusiveLayout = (LinearLayout) findViewById(R.id.ll_mutually_exclusive);
                exclusiveGroup1Layout = (LinearLayout) findViewById(R.id.ll_mutually_exclusive_group1);
                exclusiveGroup1A = (CheckBox) findViewById(R.id.mutually_exclusive_group1_radio_a);
                exclusiveGroup1B = (CheckBox) findViewById(R.id.mutually_exclusive_group1_radio_b);
                exclusiveGroup1C = (CheckBox) findViewById(R.id.mutually_exclusive_group1_radio_c);
                exclusiveGroup1D = (CheckBox) findViewById(R.id.mutually_exclusive_group1_radio_d);
                exclusiveGroup2Layout = (LinearLayout) findViewById(R.id.ll_mutually_exclusive_group2);
                exclusiveSetButton = (Button) findViewById(R.id.mutually_exclusive_set_btn);
                exclusiveGroup2A = (CheckBox) findViewById(R.id.mutually_exclusive_group2_radio_a);
                exclusiveGroup2B = (CheckBox) findViewById(R.id.mutually_exclusive_group2_radio_b);
                exclusiveGroup2C = (CheckBox) findViewById(R.id.mutually_exclusive_group2_radio_c);
                exclusiveGroup2D = (CheckBox) findViewById(R.id.mutually_exclusive_group2_radio_d);
                lightOnSwitch.setOnClickListener(this);
                networkLockSwitch.setOnClickListener(this);
                defaultStateButton.setOnClickListener(this);
                exclusiveSetButton.setOnClickListener(this);
            }else{
                lightOnLayout = (RelativeLayout) findViewById(R.id.ll_light_on);
                networkLockLayout = (RelativeLayout) findViewById(R.id.ll_network_lock);
                defaultStateLayout = (LinearLayout) findViewById(R.id.ll_default_state);
                exclusiveLayout = (LinearLayout) findViewById(R.id.ll_mutually_exclusive);
                lightOnLayout.setVisibility(View.GONE);
                networkLockLayout.setVisibility(View.GONE);
                defaultStateLayout.setVisibility(View.GONE);
                exclusiveLayout.setVisibility(View.GONE);
            }
            findViewById(R.id.ll_a_name).setOnClickListener(this);
            findViewById(R.id.ll_b_name).setOnClickListener(this);
            findViewById(R.id.ll_c_name).setOnClickListener(this);
            findViewById(R.id.ll_d_name).setOnClickListener(this);
            String notesA = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId, 1);
            String notesB = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId, 2);
            String notesC = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId, 3);
            String notesD = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId, 4);
            if (TextUtils.isEmpty(notesA)) {
                channelNameA.setText(R.string.text_no_setting);
            } else {
                channelNameA.setText(notesA);
            }

            if (TextUtils.isEmpty(notesB)) {
                channelNameB.setText(R.string.text_no_setting);
            } else {
                channelNameB.setText(notesB);
            }
            if (TextUtils.isEmpty(notesC)) {
                channelNameC.setText(R.string.text_no_setting);
            } else {
                channelNameC.setText(notesC);
            }
            if (TextUtils.isEmpty(notesD)) {
                channelNameD.setText(R.string.text_no_setting);
            } else {
                channelNameD.setText(notesD);
            }
        }
        RelativeLayout rl_notify = (RelativeLayout) findViewById(R.id.rl_notify);
        rl_notify.setVisibility(View.VISIBLE);
        rl_notify.setOnClickListener(this);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
            rl_notify.setVisibility(View.GONE);
            findViewById(R.id.ble_slava_setting_layout).setVisibility(View.GONE);
            findViewById(R.id.rl_fireware_ver).setVisibility(View.GONE);
            findViewById(R.id.ll_a_name).setVisibility(View.GONE);
            findViewById(R.id.ll_b_name).setVisibility(View.GONE);
            findViewById(R.id.ll_c_name).setVisibility(View.GONE);
            findViewById(R.id.ll_d_name).setVisibility(View.GONE);

            findViewById(R.id.ll_a_time).setVisibility(View.GONE);
            findViewById(R.id.ll_b_time).setVisibility(View.GONE);
            findViewById(R.id.ll_c_time).setVisibility(View.GONE);
            findViewById(R.id.ll_d_time).setVisibility(View.GONE);
        } else {
            onlineText.setText(R.string.connstus_connected);
            rl_notify.setVisibility(View.VISIBLE);
            findViewById(R.id.ble_slava_setting_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_fireware_ver).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_a_name).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_b_name).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_c_name).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_d_name).setVisibility(View.VISIBLE);

            findViewById(R.id.ll_a_time).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_b_time).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_c_time).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_d_time).setVisibility(View.VISIBLE);
            // Same index-to-channel mapping as in initSceneSwitch: list positions 0 to 3 feed A to
            // D, and an empty list shows 0 for each channel.
            if (slaveState.getSwitchState().getDurations().size() > 0) {
                for (int i = 0; i < slaveState.getSwitchState().getDurations().size(); i++) {
                    switch (i) {
                        case 0:
                            setDurationText(slaveState.getSwitchState().getDurations().get(i), durationA, slaveState.getSwitchState().getA(), false);
                            break;
                        case 1:
                            setDurationText(slaveState.getSwitchState().getDurations().get(i), durationB, slaveState.getSwitchState().getB(), false);
                            break;
                        case 2:
                            setDurationText(slaveState.getSwitchState().getDurations().get(i), durationC, slaveState.getSwitchState().getC(), false);
                            break;
                        case 3:
                            setDurationText(slaveState.getSwitchState().getDurations().get(i), durationD, slaveState.getSwitchState().getD(), false);
                            break;
                    }
                }
            } else {
                setDurationText(0, durationA, slaveState.getSwitchState().getA(), false);
                setDurationText(0, durationB, slaveState.getSwitchState().getB(), false);
                setDurationText(0, durationC, slaveState.getSwitchState().getC(), false);
                setDurationText(0, durationD, slaveState.getSwitchState().getD(), false);
            }
        }
        // Neutral cases deliberately fall through into the matching non-neutral case. For
        // FB1_NEUTRAL_2 the neutral label is set, execution continues into the FB1_2 case, and the
        // slaveType test there keeps that label from being replaced by text_fb_2.
        switch (slaveType) {
            case FB1_NEUTRAL_1:
                itemTypeText.setText(R.string.text_fb_neutral_1);
            case FB1_1:
                if(slaveType == SlaveType.FB1_1){
                    itemTypeText.setText(R.string.text_fb_1);
                }
                if(hostDevice != null && hostDevice.mSylarexTypeInfo.mIsSupportBLESlave) {
                    networkLockLayout.setVisibility(View.VISIBLE);
                    lightOnLayout.setVisibility(View.VISIBLE);
                    defaultStateLayout.setVisibility(View.VISIBLE);
                    defaultStateA.setVisibility(View.VISIBLE);
                    defaultStateB.setVisibility(View.GONE);
                    defaultStateC.setVisibility(View.GONE);
                    defaultStateD.setVisibility(View.GONE);
                    exclusiveLayout.setVisibility(View.GONE);
                }
                break;
            case FB1_NEUTRAL_2:
                itemTypeText.setText(R.string.text_fb_neutral_2);
            case FB1_2:
                if(slaveType == SlaveType.FB1_2){
                    itemTypeText.setText(R.string.text_fb_2);
                }
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                if(hostDevice != null && hostDevice.mSylarexTypeInfo.mIsSupportBLESlave){
                    networkLockLayout.setVisibility(View.VISIBLE);
                    lightOnLayout.setVisibility(View.VISIBLE);
                    defaultStateLayout.setVisibility(View.VISIBLE);
                    defaultStateA.setVisibility(View.VISIBLE);
                    defaultStateB.setVisibility(View.VISIBLE);
                    defaultStateC.setVisibility(View.GONE);
                    defaultStateD.setVisibility(View.GONE);
                    exclusiveLayout.setVisibility(View.VISIBLE);
                    exclusiveGroup1Layout.setVisibility(View.VISIBLE);
                    exclusiveGroup1A.setVisibility(View.VISIBLE);
                    exclusiveGroup1B.setVisibility(View.VISIBLE);
                    exclusiveGroup1C.setVisibility(View.GONE);
                    exclusiveGroup1D.setVisibility(View.GONE);
                    exclusiveGroup2Layout.setVisibility(View.GONE);
                }
                break;
            case FB1_NEUTRAL_3:
                itemTypeText.setText(R.string.text_fb_neutral_3);
            case FB1_3:
                if(slaveType == SlaveType.FB1_3){
                    itemTypeText.setText(R.string.text_fb_3);
                }
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                if(hostDevice != null && hostDevice.mSylarexTypeInfo.mIsSupportBLESlave){
                    networkLockLayout.setVisibility(View.VISIBLE);
                    lightOnLayout.setVisibility(View.VISIBLE);
                    defaultStateLayout.setVisibility(View.VISIBLE);
                    defaultStateA.setVisibility(View.VISIBLE);
                    defaultStateB.setVisibility(View.VISIBLE);
                    defaultStateC.setVisibility(View.VISIBLE);
                    defaultStateD.setVisibility(View.GONE);
                    exclusiveLayout.setVisibility(View.VISIBLE);
                    exclusiveGroup1Layout.setVisibility(View.VISIBLE);
                    exclusiveGroup1A.setVisibility(View.VISIBLE);
                    exclusiveGroup1B.setVisibility(View.VISIBLE);
                    exclusiveGroup1C.setVisibility(View.VISIBLE);
                    exclusiveGroup1D.setVisibility(View.GONE);
                    exclusiveGroup2Layout.setVisibility(View.GONE);
                }
                break;
            // The card module keeps only channel A. It does not change the config sections, so
            // they keep the visibility the inflation block gave them.
            case CARD_MODULE:
                itemTypeText.setText(R.string.text_slave_type_card_module);
                findViewById(R.id.ll_b_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_b_time).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
            case FEEDBACK_OUTLET:
                itemTypeText.setText(R.string.text_feedback_socket);
                break;
            // From refreshSlaveState only IO_MODULAR and IO_MODULAR_NEUTRAL reach this branch.
            // They keep all four channels and, when the host has mIsSupportBLESlave set, show
            // every default-state box and both exclusion groups.
            default:
                itemTypeText.setText(R.string.text_io_control);
                if(hostDevice != null && hostDevice.mSylarexTypeInfo.mIsSupportBLESlave){
                    networkLockLayout.setVisibility(View.VISIBLE);
                    lightOnLayout.setVisibility(View.VISIBLE);
                    defaultStateLayout.setVisibility(View.VISIBLE);
                    defaultStateA.setVisibility(View.VISIBLE);
                    defaultStateB.setVisibility(View.VISIBLE);
                    defaultStateC.setVisibility(View.VISIBLE);
                    defaultStateD.setVisibility(View.VISIBLE);
                    exclusiveLayout.setVisibility(View.VISIBLE);
                    exclusiveGroup1Layout.setVisibility(View.VISIBLE);
                    exclusiveGroup1A.setVisibility(View.VISIBLE);
                    exclusiveGroup1B.setVisibility(View.VISIBLE);
                    exclusiveGroup1C.setVisibility(View.VISIBLE);
                    exclusiveGroup1D.setVisibility(View.VISIBLE);
                    exclusiveGroup2Layout.setVisibility(View.VISIBLE);
                    exclusiveGroup2A.setVisibility(View.VISIBLE);
                    exclusiveGroup2B.setVisibility(View.VISIBLE);
                    exclusiveGroup2C.setVisibility(View.VISIBLE);
                    exclusiveGroup2D.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Motion sensor layout: battery in 20% steps, a presence text from mSensorState, and a
     * duration built with isMovementSensor true so that SlaveResources can word it for motion. The
     * duration uses the first list entry, or 0 when the list is empty.
     */
    private void initIrSensor() {
        if (irSensorStub == null) {
            irSensorStub = (ViewStub) findViewById(R.id.item_irsensor);
            irSensorStub.inflate();
            irDurationText = (TextView) findViewById(R.id.text_ir_duration);

            powerText = (TextView) findViewById(R.id.item_irsensor_power);
            sensorStatusText = (TextView) findViewById(R.id.item_irsensor_status);

            RelativeLayout rl_notify = (RelativeLayout) findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(this);
            RelativeLayout rl_history = (RelativeLayout) findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
        } else {
            onlineText.setText(R.string.connstus_connected);
            powerText.setText(slaveState.mSensorBattery * 20 + "%");

            if (slaveState.mSensorState) {
                sensorStatusText.setText(R.string.text_slave_status_has_person);
            } else {
                sensorStatusText.setText(R.string.text_slave_status_no_person);
            }

            if (slaveState.getSwitchState().getDurations().size() > 0) {
                setDurationText(slaveState.getSwitchState().getDurations().get(0), irDurationText, slaveState.mSensorState, true);
            } else {
                setDurationText(0, irDurationText, slaveState.mSensorState, true);
            }
        }
    }

    /**
     * Manipulator layout, which only adds a help row that opens GasHelpActivity and sets the
     * online text.
     */
    private void initManipulator(){
        if(manipulatorStub == null){
            manipulatorStub = (ViewStub) findViewById(R.id.manipulator_view);
            manipulatorStub.inflate();
            findViewById(R.id.rl_help).setOnClickListener(this);
        }
        itemTypeText.setText(R.string.text_manipulator);
        if(slaveState.mOnline == DevConnectState.OFFLINE){
            onlineText.setText(R.string.connstus_disconnect);
        }else{
            onlineText.setText(R.string.connstus_connected);
        }
    }

    /**
     * Macro panel layout. On the first call it builds panelCount placeholder entries and the
     * adapter, and registers the item-click listener that opens key editing for admins. Every call
     * ends with refreshMacroPanelView(true), which asks the device for key data when the panel is
     * not in safe mode.
     */
    private void initMacroPanel() {
        if (macroPanelStub == null) {
            macroPanelStub = (ViewStub) findViewById(R.id.item_macropanel);
            macroPanelStub.inflate();

            panelSwitch = (Switch) findViewById(R.id.pannl_swicht_btn);
            securityIconLayout = (LinearLayout) findViewById(R.id.ll_security_icon);
            panelRecycler = (RecyclerView) findViewById(R.id.pannel_info);

            PannelSecurityView securityImg = (PannelSecurityView) findViewById(R.id.security_icon);
            // The security image is drawn for the same number of keys as the list, 1 or 4.
            securityImg.setImgAndRoad((byte) panelCount);

            panelInfos = new ArrayList<>();
            for (int i = 0; i < panelCount; i++) {
                // Placeholder entries are numbered from 1 with the CLEAN type, so the list has a
                // row for every key before the first check reply arrives.
                MacroPanelInfo info = new MacroPanelInfo(i + 1, MacroPanelType.CLEAN, 0, "");
                panelInfos.add(info);
            }
            panelAdapter = new PanelInfoAdapter(this, panelInfos, true);
            panelRecycler.setLayoutManager(new LinearLayoutManager(this));
            TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(2);
            panelRecycler.addItemDecoration(topSpacingDecoration);
            panelRecycler.setAdapter(panelAdapter);
            if (slaveType == SlaveType.MACRO_KEY_1) {
                itemTypeText.setText(R.string.text_slave_type_macro_panel_1);
            } else {
                itemTypeText.setText(R.string.text_slave_type_macro_panel_4);
            }
            panelSwitch.setOnClickListener(this);
            panelRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(this, panelRecycler,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(View root, int position) {
                            if (!isAdmin) {
                                return;
                            }
                            Intent intent = new Intent(GLSlaveDetail.this, SetMacroKeyChooseAty.class);
                            // The road extra is the 0-based adapter position, so the first row,
                            // whose entry was created with number 1, is sent as 0.
                            intent.putExtra("road", position);
                            startActivity(intent);
                        }
                    }));
        }
        refreshMacroPanelView(true);
    }

    /**
     * Eight-channel relay layout. It binds names, states and durations once and then, on every
     * call, reloads names, and refreshes states and durations while the device is online. It
     * shares the clear row and note indices 1 to 8 with the connect module.
     */
    private void initRelaySwitch() {
        if (relaySwitchStub == null) {
            relaySwitchStub = (ViewStub) findViewById(R.id.relay_switch);
            relaySwitchStub.inflate();
            channelNameA = (TextView) findViewById(R.id.fb_a_name);
            channelNameB = (TextView) findViewById(R.id.fb_b_name);
            channelNameC = (TextView) findViewById(R.id.fb_c_name);
            channelNameD = (TextView) findViewById(R.id.fb_d_name);
            channelNameE = (TextView) findViewById(R.id.fb_e_name);
            channelNameF = (TextView) findViewById(R.id.fb_f_name);
            channelNameG = (TextView) findViewById(R.id.fb_g_name);
            channelNameH = (TextView) findViewById(R.id.fb_h_name);
            stateA = (TextView) findViewById(R.id.a_state);
            stateB = (TextView) findViewById(R.id.b_state);
            stateC = (TextView) findViewById(R.id.c_state);
            stateD = (TextView) findViewById(R.id.d_state);
            stateE = (TextView) findViewById(R.id.e_state);
            stateF = (TextView) findViewById(R.id.f_state);
            stateG = (TextView) findViewById(R.id.g_state);
            stateH = (TextView) findViewById(R.id.h_state);
            durationA = (TextView) findViewById(R.id.a_duration);
            durationB = (TextView) findViewById(R.id.b_duration);
            durationC = (TextView) findViewById(R.id.c_duration);
            durationD = (TextView) findViewById(R.id.d_duration);
            durationE = (TextView) findViewById(R.id.e_duration);
            durationF = (TextView) findViewById(R.id.f_duration);
            durationG = (TextView) findViewById(R.id.g_duration);
            durationH = (TextView) findViewById(R.id.h_duration);
            findViewById(R.id.ll_a_name).setOnClickListener(this);
            findViewById(R.id.ll_b_name).setOnClickListener(this);
            findViewById(R.id.ll_c_name).setOnClickListener(this);
            findViewById(R.id.ll_d_name).setOnClickListener(this);
            findViewById(R.id.ll_e_name).setOnClickListener(this);
            findViewById(R.id.ll_f_name).setOnClickListener(this);
            findViewById(R.id.ll_g_name).setOnClickListener(this);
            findViewById(R.id.ll_h_name).setOnClickListener(this);
            findViewById(R.id.ll_clean).setOnClickListener(this);
            //其他按钮监听
            RelativeLayout rl_notify = (RelativeLayout) findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(this);
        }
        itemTypeText.setText(R.string.text_slave_type_relay_switch);
        String notesA = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 1);
        String notesB = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 2);
        String notesC = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 3);
        String notesD = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 4);
        String notesE = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 5);
        String notesF = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 6);
        String notesG = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 7);
        String notesH = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, 8);

        if (TextUtils.isEmpty(notesA)) {
            channelNameA.setText(R.string.text_no_setting);
        } else {
            channelNameA.setText(notesA);
        }

        if (TextUtils.isEmpty(notesB)) {
            channelNameB.setText(R.string.text_no_setting);
        } else {
            channelNameB.setText(notesB);
        }
        if (TextUtils.isEmpty(notesC)) {
            channelNameC.setText(R.string.text_no_setting);
        } else {
            channelNameC.setText(notesC);
        }
        if (TextUtils.isEmpty(notesD)) {
            channelNameD.setText(R.string.text_no_setting);
        } else {
            channelNameD.setText(notesD);
        }
        if (TextUtils.isEmpty(notesE)) {
            channelNameE.setText(R.string.text_no_setting);
        } else {
            channelNameE.setText(notesE);
        }
        if (TextUtils.isEmpty(notesF)) {
            channelNameF.setText(R.string.text_no_setting);
        } else {
            channelNameF.setText(notesF);
        }
        if (TextUtils.isEmpty(notesG)) {
            channelNameG.setText(R.string.text_no_setting);
        } else {
            channelNameG.setText(notesG);
        }
        if (TextUtils.isEmpty(notesH)) {
            channelNameH.setText(R.string.text_no_setting);
        } else {
            channelNameH.setText(notesH);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
        } else {
            onlineText.setText(R.string.connstus_connected);
            stateA.setText((slaveState.getSwitchState().getA()) ? R.string.text_on : R.string.text_off);
            stateB.setText((slaveState.getSwitchState().getB()) ? R.string.text_on : R.string.text_off);
            stateC.setText((slaveState.getSwitchState().getC()) ? R.string.text_on : R.string.text_off);
            stateD.setText((slaveState.getSwitchState().getD()) ? R.string.text_on : R.string.text_off);
            stateE.setText((slaveState.getSwitchState().getE()) ? R.string.text_on : R.string.text_off);
            stateF.setText((slaveState.getSwitchState().getF()) ? R.string.text_on : R.string.text_off);
            stateG.setText((slaveState.getSwitchState().getG()) ? R.string.text_on : R.string.text_off);
            stateH.setText((slaveState.getSwitchState().getH()) ? R.string.text_on : R.string.text_off);

            // List positions 0 to 7 map to channels A to H. Missing positions keep their previous
            // text, and an empty list writes 0 for every channel.
            if (slaveState.getSwitchState().getDurations().size() > 0) {
                for (int i = 0; i < slaveState.getSwitchState().getDurations().size(); i++) {
                    switch (i) {
                        case 0:
                            setDurationText(slaveState.getSwitchState().getDurations().get(i), durationA, slaveState.getSwitchState().getA(), false);
                            break;
                        case 1:
                            setDurationText(slaveState.getSwitchState().getDurations().get(i), durationB, slaveState.getSwitchState().getB(), false);
                            break;
                        case 2:
                            setDurationText(slaveState.getSwitchState().getDurations().get(i), durationC, slaveState.getSwitchState().getC(), false);
                            break;
                        case 3:
                            setDurationText(slaveState.getSwitchState().getDurations().get(i), durationD, slaveState.getSwitchState().getD(), false);
                            break;
                        case 4:
                            setDurationText(slaveState.getSwitchState().getDurations().get(i), durationE, slaveState.getSwitchState().getE(), false);
                            break;
                        case 5:
                            setDurationText(slaveState.getSwitchState().getDurations().get(i), durationF, slaveState.getSwitchState().getF(), false);
                            break;
                        case 6:
                            setDurationText(slaveState.getSwitchState().getDurations().get(i), durationG, slaveState.getSwitchState().getG(), false);
                            break;
                        case 7:
                            setDurationText(slaveState.getSwitchState().getDurations().get(i), durationH, slaveState.getSwitchState().getH(), false);
                            break;

                    }
                }
            } else {
                setDurationText(0, durationA, slaveState.getSwitchState().getA(), false);
                setDurationText(0, durationB, slaveState.getSwitchState().getB(), false);
                setDurationText(0, durationC, slaveState.getSwitchState().getC(), false);
                setDurationText(0, durationD, slaveState.getSwitchState().getD(), false);
                setDurationText(0, durationE, slaveState.getSwitchState().getE(), false);
                setDurationText(0, durationF, slaveState.getSwitchState().getF(), false);
                setDurationText(0, durationG, slaveState.getSwitchState().getG(), false);
                setDurationText(0, durationH, slaveState.getSwitchState().getH(), false);
            }
        }
    }

    /**
     * Shake sensor layout. It reuses the door-sensor view ids for its status and power texts, so
     * those ids must exist in its stub. Battery uses 20% steps and mSensorState picks the shaken
     * or not-shaken text.
     */
    private void initShakeSensor() {
        if (shakeSensorStub == null) {
            shakeSensorStub = (ViewStub) findViewById(R.id.item_shakesensor);
            shakeSensorStub.inflate();
            sensorStatusText = (TextView) findViewById(R.id.item_doorsensor_status);

            powerText = (TextView) findViewById(R.id.item_doorsensor_power);

            RelativeLayout rl_history = (RelativeLayout) findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(this);
            RelativeLayout rl_notify = (RelativeLayout) findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
        } else {
            onlineText.setText(R.string.connstus_connected);
            powerText.setText(slaveState.mSensorBattery * 20 + "%");

            if (slaveState.mSensorState) {
                sensorStatusText.setText(R.string.text_has_shaked);
            } else {
                sensorStatusText.setText(R.string.text_none_shaked);
            }
        }
    }

    /**
     * Smoke sensor with three online outcomes: offline, NEED_BIND_AGAIN, which shows the rebind
     * text and skips battery and status, and connected, which shows battery in 20% steps and the
     * smoke state.
     */
    private void initSmokeSensor() {
        if (smokeSensorStub == null) {
            smokeSensorStub = (ViewStub) findViewById(R.id.item_smokesensor);
            smokeSensorStub.inflate();
            TextView durationText = (TextView) findViewById(R.id.text_duration);
            smokeStatusText = (TextView) findViewById(R.id.item_smokesensor_status);

            powerText = (TextView) findViewById(R.id.item_smokesensor_power);

            RelativeLayout rl_history = (RelativeLayout) findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(this);
            RelativeLayout rl_notify = (RelativeLayout) findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
        } else if(slaveState.mOnline == DevConnectState.NEED_BIND_AGAIN){
            onlineText.setText(R.string.text_need_bind_host_again);
        }else{
            onlineText.setText(R.string.connstus_connected);
            powerText.setText(slaveState.mSensorBattery * 20 + "%");

            if (slaveState.mSensorState) {
                smokeStatusText.setText(R.string.text_slave_status_has_smoke);
            } else {
                smokeStatusText.setText(R.string.text_slave_status_no_smoke);
            }
        }
    }

    /**
     * Siren layout. Its two rows open the song chooser, the bell row with bellType true and the
     * siren row with false.
     */
    private void initSiren() {
        if (soundStub == null) {
            soundStub = (ViewStub) findViewById(R.id.item_sound);
            soundStub.inflate();
            findViewById(R.id.item_bell_layout).setOnClickListener(this);
            findViewById(R.id.item_siren_layout).setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
        } else {
            onlineText.setText(R.string.connstus_connected);
        }
    }

    /**
     * Temperature, humidity and light sensor. Temperature uses the same tenths scaling as the
     * relay, so 215 shows as 21.5℃. Illuminance is shown raw with a LUX suffix, and all three rows
     * open calibration through onClick.
     */
    private void initThiSensor(){
        if(thiSensorStub == null){
            thiSensorStub = (ViewStub) findViewById(R.id.item_thi_sensor);
            thiSensorStub.inflate();
            temperatureText = (TextView) findViewById(R.id.tem);
            humidityText = (TextView) findViewById(R.id.hum);
            lightText = findViewById(R.id.lightIntensity);
            findViewById(R.id.hostHum).setOnClickListener(this);
            findViewById(R.id.hostTem).setOnClickListener(this);
            findViewById(R.id.hostLightIntensity).setOnClickListener(this);
        }
        if(slaveState.mOnline == DevConnectState.OFFLINE){
            onlineText.setText(R.string.connstus_disconnect);
        }else{
            onlineText.setText(R.string.connstus_connected);

            if (SylaRexPrefs.getInt(this, "TEM_UNIT", 0) == 0) {
                temperatureText.setText(slaveState.getRelayState().getTemperatureTen() / 10f + "℃");
            } else {
                temperatureText.setText(TempFormatter.celsiusToFahrenheit(slaveState.getRelayState().getTemperatureTen() / 10f) + "℉");
            }

            humidityText.setText(slaveState.getRelayState().getHumidity() + "%");
            lightText.setText(slaveState.mIlluminance+"LUX");
        }
    }

    /**
     * Water-leak sensor, wired like the shake sensor over the door-sensor view ids, with battery
     * in 20% steps and a leak or no-leak text.
     */
    private void initWaterLeakSensor() {
        if (waterLeakStub == null) {
            waterLeakStub = (ViewStub) findViewById(R.id.item_waterleaksensor);
            waterLeakStub.inflate();
            TextView durationText = (TextView) findViewById(R.id.text_duration);
            waterLeakStatusText = (TextView) findViewById(R.id.item_doorsensor_status);

            powerText = (TextView) findViewById(R.id.item_doorsensor_power);

            RelativeLayout rl_history = (RelativeLayout) findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(this);
            RelativeLayout rl_notify = (RelativeLayout) findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineText.setText(R.string.connstus_disconnect);
        } else {
            onlineText.setText(R.string.connstus_connected);
            powerText.setText(slaveState.mSensorBattery * 20 + "%");

            if (slaveState.mSensorState) {
                waterLeakStatusText.setText(R.string.text_slave_status_has_waterleak);
            } else {
                waterLeakStatusText.setText(R.string.text_slave_status_no_waterleak);
            }
        }
    }

    /**
     * Saves either one channel note, when updateSwitchNote is true, or the device name. Both paths
     * send a full UPDATE of the sub-device with CARRIER_20, the current name and the whole note
     * list, then post subSetTimeoutTask for 5000 ms and show the loading dialog. The
     * thinkerSubSetOk or thinkerSubStateOk reply cancels that task.
     */
    private void saveSwitchName(boolean updateSwitchNote, TextView textView, byte item, String newName) {
        ArrayList<String> notes = Global.soLib.roomHandle.getSwitchNoteList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        Log.e("设备：", "initDialog: notes = " + new Gson().toJson(notes));
        if (updateSwitchNote) {
            textView.setText(newName);
            // If the stored list is empty it is rebuilt by gang count so that the changed slot
            // exists: one, two, three or four for feedback switches, and eight for anything else.
            // Each slot is filled with the current note for its 1-based index.
            if (notes.isEmpty()) {
                SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType);
                int count;
                if (Global.soLib.slaveUtil.isOneGangFeedbackSwitch(slaveType)) {
                    count = 1;
                } else if (Global.soLib.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) {
                    count = 2;
                } else if (Global.soLib.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) {
                    count = 3;
                } else if (Global.soLib.slaveUtil.isFourGangFeedbackSwitch(slaveType)) {
                    count = 4;
                } else {
                    count = 8;
                }
                for (int i = 1; i <= count; i++) {
                    notes.add(Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId,
                            Global.deviceInfo.mDeviceId, i));
                }
            }
            // item is 1-based. On a two-gang switch item 2 replaces notes[1]; an item outside 1 to
            // size, such as 3 on two entries, leaves the list unchanged, but the update is still
            // sent.
            if (item > 0 && item <= notes.size()) {
                notes.set(item - 1, newName);
            }
        } else {
            // The device rename writes straight into Global.deviceInfo.mName before the request,
            // so the request built below already carries the new name, and finish will broadcast
            // the change.
            infoChanged = true;
            Global.deviceInfo.mName = newName;
            devNameText.setText(newName);
        }


        SubDevInfo subDeviceInfo = new SubDevInfo(Global.deviceInfo.mSubId, Global.deviceInfo.mMainType,
                Global.deviceInfo.mSubType, 0,
                0, CarrierType.CARRIER_20, Global.deviceInfo.mName, notes, Global.deviceInfo.mMd5, 0);
        Log.e("设备：", subDeviceInfo.mName + "\n" + "onClick = " + new Gson().toJson(subDeviceInfo));
        //提交设备更新请求
        Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, ActionFullType.UPDATE, subDeviceInfo);
        handler.postDelayed(subSetTimeoutTask, 5000);
        LoadingDialog.showIfNotFinishing(this);
    }

    /**
     * Optimistic mode change: the local flag and view switch to nextPanelMode first, then the
     * request goes out. fromDeviceMacroPanelModeOk keeps the change; fromDeviceMacroPanelModeFail,
     * or timeoutTask firing after 3500 ms, flips the flag back and redraws.
     */
    private void applyMacroPanelSafeMode(boolean nextPanelMode) {
        slaveState.mMacroPanelSafeMode = nextPanelMode;
        refreshMacroPanelView(false);
        Global.soLib.slaveHandle.toDeviceMacroPanelMode(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, slaveState.mMacroPanelSafeMode);
        //显示加载框
        LoadingDialog.show(this, false);
        handler.postDelayed(timeoutTask, 3500);
    }

    /**
     * Walks every device of the home and keeps the first whose id equals slaveState.mHostDeviceId,
     * showing its name. If nothing matches, the host name text and hostDevice are left as they
     * were.
     */
    private void findHostDevice() {
        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo dev : devices) {
            if (dev.mDeviceId == slaveState.mHostDeviceId) {
                hostNameText.setText(dev.mName);
                hostDevice = dev;
                break;
            }
        }
    }

    /**
     * The wording comes from SlaveResources.buildStatusText, given the duration, the current on or
     * open state and whether the text is for a motion sensor.
     */
    private void setDurationText(int duration, TextView textView, boolean stateBool, boolean isMovementSensor) {
        textView.setText(SlaveResources.buildStatusText(this, duration, stateBool, isMovementSensor));
    }

    /**
     * Redraws the mode switch and the safe-mode icon or key list from slaveState. It does nothing
     * before the macro-panel stub is inflated. A key-data check is sent only when safe mode is off
     * and requestPanelInfo is true, and its reply, thinkerMacroPanelCheckOk, fills the list.
     */
    private void refreshMacroPanelView(boolean requestPanelInfo) {
        if (macroPanelStub == null) {
            return;
        }
        panelSwitch.setChecked(slaveState.mMacroPanelSafeMode);
        if (slaveState.mMacroPanelSafeMode) {
            securityIconLayout.setVisibility(View.VISIBLE);
            panelRecycler.setVisibility(View.GONE);
        } else {
            securityIconLayout.setVisibility(View.GONE);
            panelRecycler.setVisibility(View.VISIBLE);
            if (!requestPanelInfo) {
                return;
            }
            Global.soLib.slaveHandle.thinkerMacroPanelCheckReq(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId);
        }
    }

    /**
     * Shown when a remote is already bound: item 0 unbinds, and any other position runs
     * bindAcPanel again.
     */
    private void showAcPanelOptions() {
        List<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.text_unbind_ac));
        itemList.add(getString(R.string.text_rebind_ac));
        DialogUtil.showListDialog(this, itemList, new OnItemClickListener() {
            @Override
            public void onItemClick(View root, int position) {
                OnItemClickListener.super.onItemClick(root, position);
                if (position == 0) {
                    unbindAcPanel();
                } else {
                    bindAcPanel();
                }
            }
        });
    }

    /**
     * Asks for confirmation, then shows a loading dialog and posts subSetTimeoutTask for 3500 ms
     * before sending the unbind update. Nothing is sent if the dialog is cancelled, since the
     * cancel listener is null.
     */
    private void unbindAcPanel() {
        DialogUtil.showConfirmMessageDialog(this, getString(R.string.text_unbind_ac),
                getString(R.string.text_unbind_ac_confirm_tip),
                new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        //显示加载框
                        LoadingDialog.show(GLSlaveDetail.this, false);
                        handler.postDelayed(subSetTimeoutTask, 3500);

                        // Unbinding sends an UPDATE with CARRIER_38 and an empty note list.
                        // Completion is signalled only through subSetTimeoutTask and the
                        // thinkerSubSetOk broadcast.
                        SubDevInfo subInfo = new SubDevInfo(Global.deviceInfo.mSubId,
                                Global.deviceInfo.mMainType, Global.deviceInfo.mSubType, 0,
                                0, CarrierType.CARRIER_38, Global.deviceInfo.mName,
                                new ArrayList<String>(), Global.deviceInfo.mMd5, 0);
                        Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId,
                                Global.deviceInfo.mDeviceId, ActionFullType.UPDATE, subInfo);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * The bellType flag passed to ChooseSongAty is true for the bell row and false for the siren
     * row.
     */
    private void openBellSongChooser(boolean isRingBell) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bellType", isRingBell);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, ChooseSongAty.class);
        startActivity(intent);
    }

    /**
     * Opens calibration with request code 83. onActivityResult refreshes only when it comes back
     * with result code 82. The humiture extra is true for humidity and false for temperature.
     */
    private void openHumitureCalibration(boolean humidity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("slaveType", true);
        bundle.putString("slave", "slave");
        bundle.putBoolean("humiture", humidity);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, HumitureCalibrationAty.class);
        startActivityForResult(intent,83);
    }

    /**
     * After super.finish it clears the shared panel list, so a later screen does not see this
     * panel's keys. It broadcasts deviceInfoChange only when something changed, with isDevDel
     * telling listeners whether the device was deleted.
     */
    @Override
    public void finish() {
        super.finish();
        if (Global.panelInfoList != null) {
            Global.panelInfoList.clear();
        }
        if (infoChanged) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", deviceDeleted);
            sendBroadcast(intent);
        }
    }

    /**
     * Header setup, run from onCreate before refreshSlaveState. It needs Global.deviceInfo and
     * Global.homeInfo to be set. Admins get the delete button and clickable name and room rows. It
     * also asks for a fresh state of this device.
     */
    @Override
    public void initView() {
        menuTitles.add(getResources().getString(
                R.string.text_rechristen));
        menuTitles.add(getResources().getString(R.string.text_delete));
        toolbar = (CommonToolbar) findViewById(R.id.title);
        deviceIcon = (ImageView) findViewById(R.id.dev_icon);
        roomNameText = (TextView) findViewById(R.id.room_name);
        hostNameText = (TextView) findViewById(R.id.host_name);
        devNameText = (TextView) findViewById(R.id.dev_name);
        itemTypeText = (TextView) findViewById(R.id.item_type);
        onlineText = (TextView) findViewById(R.id.item_online);
        firmwareText = (TextView) findViewById(R.id.fireware_ver_tv);

        devNameText.setText(Global.deviceInfo.mName);
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        if (isAdmin) {
            Button delDev = (Button) findViewById(R.id.btn_del_dev);
            delDev.setVisibility(View.VISIBLE);
            delDev.setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
        }
        // The room found for the device is kept as currentRoom, which the room picker in onClick
        // uses to mark the selected row.
        currentRoom = DeviceUtils.findRoomOfDevice(this, Global.homeInfo.mHomeId, Global.deviceInfo);
        roomNameText.setText(currentRoom.mName);

        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId);


        // RF315M devices hide the whole item container. Curtain devices get a right toolbar action
        // that opens the curtain settings with this device id.
        if(Global.deviceInfo.mMainType == DeviceMainType.RF315M){
            findViewById(R.id.itemContainer).setVisibility(View.GONE);
        }else{
            SlaveType type = Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType);
            if(type == SlaveType.CURTAIN){
                toolbar.setRightTextVisible(true);
                toolbar.setRightClick(() -> {
                    Intent intent = new Intent(GLSlaveDetail.this, AutoCurtainSetAty.class);
                    intent.putExtra("editDevId", Global.deviceInfo.mDeviceId);
                    startActivity(intent);
                });
            }
        }
    }

    /**
     * Only the calibration screen's result is handled: request 83 with result 82 triggers a local
     * refresh and a new state request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(82 == resultCode && requestCode == 83){
            refreshSlaveState();
            Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId);
        }
    }

    /**
     * Click dispatcher for every row the activity registered itself on. Admin-only actions return
     * without feedback for other users. Requests that wait for a device reply pair a loading
     * dialog with a posted timeout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dev_name:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(Global.deviceInfo.mName, false, (byte) 0, null);
                break;
            case R.id.rl_room:
                if (!isAdmin) {
                    return;
                }
                // The room list is loaded once and cached. When AppHelper reports devices outside
                // any room, a default room with id 0 is put first so the device can be moved back
                // there.
                if (roomList == null) {
                    roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
                    if (AppHelper.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo info = new RoomInfo(0, GLSlaveDetail.this.getResources().getString(
                                R.string.text_default_room), 1, "", 0);
                        roomList.add(0, info);
                    }
                }
                // With one room or none there is nothing to choose, so the picker is skipped.
                if (roomList.size() <= 1) {
                    break;
                }
                ListDialog.ListDialogBuilder builder = new ListDialog.ListDialogBuilder();
                CommonAdapter<RoomInfo> adapter = new CommonAdapter<RoomInfo>(this,
                        R.layout.home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo room, int position) {
                        holder.setText(R.id.item_name, room.mName);
                        if (room.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                };
                builder.build(this, adapter, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Picking a room updates the label, the global device and infoChanged,
                        // then sends roomDeviceSetUpdate. No loading dialog or timeout is used for
                        // this request.
                        currentRoom = roomList.get(position);
                        roomNameText.setText(currentRoom.mName);
                        Global.deviceInfo.mRoomId = currentRoom.mRoomId;
                        infoChanged = true;
                        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId,
                                Global.deviceInfo);
                    }
                }).show();
                break;
            case R.id.pannl_swicht_btn:
                // isChecked already holds the toggled value. Leaving safe mode (the current flag
                // false) goes through confirmDeviceAction; turning safe mode off applies at once.
                if (!slaveState.mMacroPanelSafeMode) {
                    confirmDeviceAction(R.string.text_panel_switch_mode_change_tip, true, panelSwitch.isChecked());
                } else {
                    applyMacroPanelSafeMode(panelSwitch.isChecked());
                }
                break;
            case R.id.rl_help:
                startActivity(new Intent(this,GasHelpActivity.class));
                break;
            case R.id.rl_hum_battery:
                openHumitureCalibration(true);
                break;
            case R.id.rl_tem_battery:
                openHumitureCalibration(false);
                break;
            case R.id.ll_a_name:
                if (!isAdmin) {
                    return;
                }
                // The byte passed is the 1-based note index, matching the indices used when the
                // names were loaded.
                showRenameDialog(channelNameA.getText().toString(), true, (byte) 1, channelNameA);
                break;
            case R.id.ll_b_name:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(channelNameB.getText().toString(), true, (byte) 2, channelNameB);
                break;
            case R.id.ll_c_name:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(channelNameC.getText().toString(), true, (byte) 3, channelNameC);
                break;
            case R.id.ll_d_name:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(channelNameD.getText().toString(), true, (byte) 4, channelNameD);
                break;
            case R.id.ll_e_name:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(channelNameE.getText().toString(), true, (byte) 5, channelNameE);
                break;
            case R.id.ll_f_name:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(channelNameF.getText().toString(), true, (byte) 6, channelNameF);
                break;
            case R.id.ll_g_name:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(channelNameG.getText().toString(), true, (byte) 7, channelNameG);
                break;
            case R.id.ll_h_name:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(channelNameH.getText().toString(), true, (byte) 8, channelNameH);
                break;
            case R.id.ll_clean:
                if (!isAdmin) {
                    return;
                }
                // Loading dialog and timeoutTask are started before the clear request;
                // fromConnectModuleClearRespOk removes the task and dismisses the dialog.
                LoadingDialog.showIfNotFinishing(GLSlaveDetail.this);
                handler.postDelayed(timeoutTask, 3000);
                Global.soLib.slaveHandle.toConnectModuleClearReq(Global.homeInfo.mHomeId,Global.deviceInfo.mDeviceId);
                break;
            case R.id.item_bell_layout:
                openBellSongChooser(true);
                break;
            case R.id.item_siren_layout:
                openBellSongChooser(false);
                break;
            case R.id.btn_del_dev:
                if (!isAdmin) {
                    return;
                }
                // Delete is refused with a toast when the state from rcHandle for this device id
                // reports OFFLINE; otherwise it goes through the confirmation dialog.
                if (Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId,
                        Global.deviceInfo.mDeviceId).mOnline == DevConnectState.OFFLINE) {
                    ToastUtil.showToastRes(this, R.string.text_host_offline);
                    return;
                }
                confirmDeviceAction(R.string.text_delete_this_device, false, false);
                break;
            case R.id.rl_ac_bind:
                // A file id of 0 means no remote is bound, so binding starts directly; otherwise
                // the unbind or rebind options are shown.
                if (slaveState.getAcPanelBind().mFileId == 0) {
                    bindAcPanel();
                } else {
                    showAcPanelOptions();
                }
                break;
            case R.id.rl_history:
                // Only DOOR_LOCK_V2 uses the door-lock history screen; every other type that shows
                // a history row opens the generic one.
                if(Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType) == SlaveType.DOOR_LOCK_V2) {
                    startActivity(new Intent(this, DoorLockHistoryActivity.class));
                } else {
                    startActivity(new Intent(this, SlaveHistoryActivity.class));
                }
                break;
            case R.id.rl_notify:
                startActivity(new Intent(this,SlaveNotifyListActivity.class));
                break;
            // Config type 2 is light-on and type 1 is network lock. The value is 1 when the switch
            // is now checked and 0 when not, and fromDeviceSwitchConfigSetRespOk cancels
            // timeoutTask.
            case R.id.light_on_switch:
            case R.id.network_lock_switch:
                LoadingDialog.showIfNotFinishing(GLSlaveDetail.this);
                handler.postDelayed(timeoutTask, 3000);
                if (lightOnSwitch == v) {
                    if(lightOnSwitch.isChecked()){
                        Global.soLib.slaveHandle.toDeviceSwitchConfigSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 2, 1);
                    }else{
                        Global.soLib.slaveHandle.toDeviceSwitchConfigSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 2, 0);
                    }
                }else if(networkLockSwitch == v){
                    if(networkLockSwitch.isChecked()){
                        Global.soLib.slaveHandle.toDeviceSwitchConfigSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 1, 1);
                    }else{
                        Global.soLib.slaveHandle.toDeviceSwitchConfigSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 1, 0);
                    }
                }

                break;
            // Each checked box adds a low-nibble bit and a high-nibble bit: A adds 8 and 128, B 4
            // and 64, C 2 and 32, D 1 and 16. With A and C checked the value is 8+2+128+32 = 170,
            // binary 10101010, sent as config type 3.
            case R.id.default_state_set_btn:
                LoadingDialog.showIfNotFinishing(GLSlaveDetail.this);
                handler.postDelayed(timeoutTask, 3000);
                int value = 0;
                value += defaultStateA.isChecked() ? 8:0;
                value += defaultStateB.isChecked() ? 4:0;
                value += defaultStateC.isChecked() ? 2:0;
                value += defaultStateD.isChecked() ? 1:0;
                value += defaultStateA.isChecked() ? 128:0;
                value += defaultStateB.isChecked() ? 64:0;
                value += defaultStateC.isChecked() ? 32:0;
                value += defaultStateD.isChecked() ? 16:0;
                Log.e("GLSlaveDetail", "onClick: value = "+value +" , "+Integer.toBinaryString(value));
                Global.soLib.slaveHandle.toDeviceSwitchConfigSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 3, value);
                break;
            // Counts the checked group-1 boxes and sends only when that number is not exactly one,
            // so zero or two to four are accepted; otherwise a message dialog explains the rule.
            // Group 1 and group 2 boxes are then encoded as in the type-4 layout.
            case R.id.mutually_exclusive_set_btn:

                int count1 = exclusiveGroup1A.isChecked() ? 1 : 0;
                if(exclusiveGroup1B.isChecked()) count1++;
                if(exclusiveGroup1C.isChecked()) count1++;
                if(exclusiveGroup1D.isChecked()) count1++;

                int sum = exclusiveGroup1A.isChecked() ? 1 : 0;
                if(exclusiveGroup1B.isChecked()) sum++;
                if(exclusiveGroup1C.isChecked()) sum++;
                if(exclusiveGroup1D.isChecked()) sum++;

                if (count1 != 1 && sum != 1) {
                    // For example, group 1 A and B plus group 2 C and D give 8+4+32+16 = 60. The
                    // loading dialog and timeoutTask start only in this branch, so the rejected
                    // case shows no spinner.
                    int exclusiveValue = 0;
                    exclusiveValue += exclusiveGroup1A.isChecked() ? 8:0;
                    exclusiveValue += exclusiveGroup1B.isChecked() ? 4:0;
                    exclusiveValue += exclusiveGroup1C.isChecked() ? 2:0;
                    exclusiveValue += exclusiveGroup1D.isChecked() ? 1:0;
                    exclusiveValue += exclusiveGroup2A.isChecked() ? 128:0;
                    exclusiveValue += exclusiveGroup2B.isChecked() ? 64:0;
                    exclusiveValue += exclusiveGroup2C.isChecked() ? 32:0;
                    exclusiveValue += exclusiveGroup2D.isChecked() ? 16:0;
                    LoadingDialog.showIfNotFinishing(GLSlaveDetail.this);
                    handler.postDelayed(timeoutTask, 3000);
                    Log.e("GLSlaveDetail", "onClick: exclusiveValue = "+exclusiveValue +" , "+Integer.toBinaryString(exclusiveValue));
                    Global.soLib.slaveHandle.toDeviceSwitchConfigSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, 4, exclusiveValue);
                } else {
                    DialogUtil.showMessageDialog(this, R.string.text_slave_mutually_exclusive_notes);
                }
                break;
            default:
                break;
        }
    }
    /**
     * The layout must be set before initView looks up views, and subSetTimeoutTask must exist
     * before refreshSlaveState or any click can post it. The receiver is registered first so that
     * no reply to the state request sent in initView is missed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slave_item_info_aty);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("thinkerMacroPanelCheckOk");
        intentFilter.addAction("thinkerMacroPanelSetOk");
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("fromDeviceMacroPanelModeOk");
        intentFilter.addAction("fromDeviceMacroPanelModeFail");
        intentFilter.addAction("fromConnectModuleClearRespOk");
        intentFilter.addAction("fromDeviceSwitchConfigSetRespOk");
        intentFilter.addAction("fromDeviceSwitchConfigGetRespOk");
        registerReceiver(intentFilter);
        subSetTimeoutTask = new NetTimeoutTask(this);

        initView();
        refreshSlaveState();

    }

    /**
     * Reply handler. Each reply dismisses the loading dialog and removes the timeout task of its
     * own request (timeoutTask or subSetTimeoutTask) before updating the views.
     */
    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "thinkerSubStateOk":
                LoadingDialog.dismiss();
                handler.removeCallbacks(subSetTimeoutTask);
                refreshSlaveState();
                break;
            case "thinkerMacroPanelCheckOk":
                // Copies the first panelCount entries from the shared list into panelInfos and
                // refreshes the adapter. needSync defaults to true, which shows the sync toast.
                if (Global.panelInfoList.size() > 0) {
                    for (int i = 0; i < panelCount; i++) {
                        panelInfos.set(i, Global.panelInfoList.get(i));
                    }
                    panelAdapter.refreshData(panelInfos);
                }
                boolean needSyncPanel = intent.getBooleanExtra("needSync", true);
                if (needSyncPanel) {
                    ToastUtil.showToastRes(this, R.string.text_sync_macropanel);
                }
                break;
            case "thinkerMacroPanelSetOk":
                // After keys are set on the device, a new check is requested so that the list
                // shows the stored values through the check reply.
                Global.soLib.slaveHandle.thinkerMacroPanelCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                break;
            case "thinkerSubSetOk":
                LoadingDialog.dismiss();
                // After a successful update the device state is requested again and the screen is
                // rebuilt from the local state right away.
                handler.removeCallbacks(subSetTimeoutTask);
                Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId,
                        Global.deviceInfo.mDeviceId);
                refreshSlaveState();
                break;
            case "fromDeviceMacroPanelModeOk":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                refreshMacroPanelView(false);
                break;
            case "fromDeviceMacroPanelModeFail":
                // 没能设置成功，切换回原来的模式状态
                slaveState.mMacroPanelSafeMode = !slaveState.mMacroPanelSafeMode;
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                // Passing false redraws the restored mode without requesting key data.
                refreshMacroPanelView(false);
                break;
            case "fromConnectModuleClearRespOk":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                break;
            case "fromDeviceSwitchConfigSetRespOk":
                ToastUtil.showToastRes(this, R.string.text_operate_success);
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                break;
            case "fromDeviceSwitchConfigGetRespOk":
                // refreshSwitchView runs first so that the config widgets for IO and scene types
                // are bound and visible before the reply values are applied below.
                refreshSwitchView();
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                // type defaults to 1 and value to 0. Type 1 sets the network-lock switch, type 2
                // the light-on switch, type 3 reads only the low nibble into the default-state
                // boxes, and type 4 decodes both nibbles: 170 checks group 1 A and C and group 2 A
                // and C.
                int type = intent.getIntExtra("type", 1);
                int value = intent.getIntExtra("value", 0);
                switch (type){
                    case 1:
                        networkLockSwitch.setChecked(value == 1);
                        break;
                    case 2:
                        lightOnSwitch.setChecked(value == 1);
                        break;
                    case 3:
                        defaultStateA.setChecked((value & 8) == 8);
                        defaultStateB.setChecked((value & 4) == 4);
                        defaultStateC.setChecked((value & 2) == 2);
                        defaultStateD.setChecked((value & 1) == 1);
                        break;
                    case 4:
                        exclusiveGroup1A.setChecked((value & 8) == 8);
                        exclusiveGroup1B.setChecked((value & 4) == 4);
                        exclusiveGroup1C.setChecked((value & 2) == 2);
                        exclusiveGroup1D.setChecked((value & 1) == 1);
                        exclusiveGroup2A.setChecked((value & 128) == 128);
                        exclusiveGroup2B.setChecked((value & 64) == 64);
                        exclusiveGroup2C.setChecked((value & 32) == 32);
                        exclusiveGroup2D.setChecked((value & 16) == 16);
                        break;
                }
                break;
            default:
                break;
        }
    }
}
