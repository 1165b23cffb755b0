/*
 * Lists the home's rooms and devices in a three-column sectioned grid and, when a device is
 * tapped, opens the screen that sets that device's scene action. The tap handler picks the target
 * screen from the device's main type and subtype, then stores the device in Global.addActionDev
 * through one of two start helpers; both helpers forward isInsertAction, and the generic confirm
 * screen also gets isEdit. A dimming panel is not routed at once: a color temperature request is
 * sent, and the flow continues in onMyReceive when the "fromDeviceColorTemActOk" broadcast
 * arrives. All child screens start with request code 10, and an OK result from any of them makes
 * this screen return OK and close, so the chain of scene screens unwinds.
 */
package com.sylarex.smartPartner.main.scene;

import app.adapter.RoomDeviceAdapter2;
import app.device.DeviceUtils;
import app.devicestate.DeviceDisplayHelper;
import app.util.DialogUtil;
import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.basePart.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.main.scene.action.ACFanActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.AcPanelActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.ActionSetInfoActivity;
import com.sylarex.smartPartner.main.scene.action.AirConditionActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.AirPurifierActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.BleDimmerActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.CenterAirActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.ColorBulbActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.CurtainRemoteActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.CustomKeyActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.FanActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.HeyCameraPtzActionActivity;
import com.sylarex.smartPartner.main.scene.action.IPTVActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.MtAirSwitchActionActivity;
import com.sylarex.smartPartner.main.scene.action.OneKeyActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.ProjectorActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.RCLightActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.STBActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.SoundBoxActionSetActivity;
import com.sylarex.smartPartner.main.scene.action.TVActionSetActivity;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.gl.ActionFullType;
import com.gl.ColorTempRangeInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.SlaveType;
import com.jiale.home.R;

import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActionDeviceChooseActivity extends BaseActivity {

    /**
     * Replaced wholesale by loadRoomDevices and handed to the adapter; the click listener indexes
     * into this same field, so the adapter and the lookups must keep seeing the same list.
     */
    private List<RoomDevicesInfo> roomDevices = new ArrayList<>();
    private RoomDeviceAdapter2 adapter;
    /**
     * Set only when a dimming panel is tapped and read when the color temperature broadcast
     * arrives; tapping another dimming panel before the reply overwrites it.
     */
    private DeviceInfo pendingColorTempDevice;
    /**
     * Read from the launching intent and forwarded only to ActionSetInfoActivity, not to the
     * device-specific set screens.
     */
    private boolean isEdit = false;
    /**
     * Read from the launching intent and forwarded to every screen this activity starts.
     */
    private boolean isInsertAction = false;

    /** 中央空调设备：选择要控制的子系统。 */
    private void showCenterAirChooser(final DeviceInfo deviceInfo) {
        // The order of these entries matters, because the chosen position becomes ctrType: air
        // condition is 0, fresh air 1, warm ground 2.
        List<String> choose = new ArrayList<>();
        choose.add(getResources().getString(R.string.text_control_air_condition));
        choose.add(getResources().getString(R.string.text_control_fresh_air));
        choose.add(getResources().getString(R.string.text_control_warm_ground));
        DialogUtil.showListDialog(ActionDeviceChooseActivity.this, choose, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OnItemClickListener.super.onItemClick(view, position);
                // Picking the fresh-air entry, for example, starts CenterAirActionSetActivity with
                // ctrType 1.
                startActionSetActivity(CenterAirActionSetActivity.class, deviceInfo, position);
            }
        });
    }

    /**
     * Generic path for devices that have no dedicated set screen; the device is published in
     * Global.addActionDev before the launch, and request code 10 is what onActivityResult checks.
     */
    private void startActionConfirmActivity(DeviceInfo deviceInfo) {
        Global.addActionDev = deviceInfo;
        Log.e("InvitationActivity", "startActionConfirmAty: Global.addActionDev = " + Global.addActionDev);
        Intent intent = new Intent(ActionDeviceChooseActivity.this, ActionSetInfoActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("isInsertAction", isInsertAction);
        startActivityForResult(intent, 10);
    }

    /**
     * Dedicated path; ctrType is 0 from every caller except the central air chooser, which passes
     * the dialog position.
     */
    private void startActionSetActivity(Class<?> clazz, DeviceInfo deviceInfo, int ctrType) {
        Global.addActionDev = deviceInfo;
        Intent intent = new Intent(ActionDeviceChooseActivity.this, clazz);
        intent.putExtra("isInsertAction", isInsertAction);
        intent.putExtra("ctrType", ctrType);
        startActivityForResult(intent, 10);
    }

    /**
     * Must run after initView, since it calls into the adapter created there.
     */
    private void loadRoomDevices() {
        // With no control center the grid keeps the empty list it was built with.
        if (Global.controlCenter == null) {
            return;
        }
        // Devices come grouped by room for the current home; the field is reassigned so click
        // lookups use the same data the adapter now shows.
        roomDevices = DeviceDisplayHelper.getRoomsWithDevices(this, Global.homeInfo.mHomeId);
        adapter.setDatas(roomDevices);
    }

    /**
     * Builds the grid and installs the tap handler that routes each device type to its action
     * screen.
     */
    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        adapter = new RoomDeviceAdapter2(ActionDeviceChooseActivity.this, roomDevices);
        recyclerView.setAdapter(adapter);
        // The grid has three columns; SectionSpanSizeLookup, built on the adapter, gives each
        // position its span.
        GridLayoutManager gridManager = new GridLayoutManager(ActionDeviceChooseActivity.this, 3);
        gridManager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, gridManager));
        recyclerView.setLayoutManager(gridManager);

        adapter.setDeviceClickListener(new RoomDeviceAdapter2.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(View itemView, int roomPosition, int devPos) {
                // roomPosition selects the room section and devPos the device within that room's
                // mDevices.
                DeviceInfo deviceInfo = roomDevices.get(roomPosition).mDevices.get(devPos);
                // Global.deviceInfo is set on every tap, even for types that then fall to a
                // default branch and open nothing.
                Global.deviceInfo = deviceInfo;
                // 判断控制类型
                switch (deviceInfo.mMainType) {
                    case SLAVE: {
                        // Slave subtypes are resolved through the library; only the two
                        // air-conditioner panel types and the BLE dimmer have dedicated screens,
                        // and every other slave goes to the generic confirm screen.
                        SlaveType type = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                        switch (type) {
                            case AIR_CON_PANEL:
                            case AIR_CON_PANEL_2:
                                startActionSetActivity(AcPanelActionSetActivity.class, deviceInfo, 0);
                                break;
                            case BLE_DIMMER:
                                startActionSetActivity(BleDimmerActionSetActivity.class, deviceInfo, 0);
                                break;
                            default:
                                startActionConfirmActivity(deviceInfo);
                                break;
                        }
                        break;
                    }
                    case SYLAREX: {
                        // Sylarex subtypes not listed below fall to default, so tapping them does
                        // nothing.
                        switch (DeviceUtils.getSylarexType(deviceInfo.mSubType)) {
                            case THINKER_PRO:
                            case THINKER_MINI:
                            case WIFI_CURTAIN:
                            case FEEDBACK_SWITCH_1:
                            case FEEDBACK_SWITCH_2:
                            case FEEDBACK_SWITCH_3:
                            case FEEDBACK_SWITCH_4:
                            case VOICE_PANEL:
                            case PLUG:
                            case PLUG_FOUR:
                            case PLUG_POWER:
                                Log.e("InvitationActivity", "startActionConfirmAty 111111111111: Global.addActionDev = " + Global.addActionDev);
                                startActionConfirmActivity(deviceInfo);
                                break;
                            case DIMMING_PANEL:
                                // Kept because the range reply comes back asynchronously, handled
                                // in onMyReceive, which needs to know which device was tapped.
                                pendingColorTempDevice = deviceInfo;
                                // A GET request for the device's color temperature range; nothing
                                // is started here.
                                Global.soLib.singleHandle.toDeviceColorTemAct(Global.homeInfo.mHomeId,
                                        deviceInfo.mDeviceId, ActionFullType.GET, new ColorTempRangeInfo(0, 6000, 1000));
                                break;
                            case RGBW_BULB:
                            case RGBW_LIGHT_STRIP:
                                startActionSetActivity(ColorBulbActionSetActivity.class, deviceInfo, 0);
                                break;
                            // Central air control first asks which subsystem to control.
                            case AC_MANAGE:
                                showCenterAirChooser(deviceInfo);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case DATABASE:
                        // mSubType is used directly as the enum ordinal, so it must lie within
                        // DatabaseType.values(); only AC, TV, STB and IPTV open a screen.
                        DatabaseType dataType = DatabaseType.values()[deviceInfo.mSubType];
                        switch (dataType) {
                            case AC:
                                startActionSetActivity(AirConditionActionSetActivity.class, deviceInfo, 0);
                                break;
                            case TV:
                                startActionSetActivity(TVActionSetActivity.class, deviceInfo, 0);
                                break;
                            case STB:
                                startActionSetActivity(STBActionSetActivity.class, deviceInfo, 0);
                                break;
                            case IPTV:
                                startActionSetActivity(IPTVActionSetActivity.class, deviceInfo, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case CUSTOM:
                        // Also used as an ordinal into CustomType; TV, STB and IPTV share their
                        // set screens with the DATABASE branch above.
                        CustomType customType = CustomType.values()[deviceInfo.mSubType];
                        switch (customType) {
                            case TV:
                                startActionSetActivity(TVActionSetActivity.class, deviceInfo, 0);
                                break;
                            case STB:
                                startActionSetActivity(STBActionSetActivity.class, deviceInfo, 0);
                                break;
                            case IPTV:
                                startActionSetActivity(IPTVActionSetActivity.class, deviceInfo, 0);
                                break;
                            case FAN:
                                startActionSetActivity(FanActionSetActivity.class, deviceInfo, 0);
                                break;
                            case AC_FAN:
                                startActionSetActivity(ACFanActionSetActivity.class, deviceInfo, 0);
                                break;
                            case CURTAIN:
                                startActionSetActivity(CurtainRemoteActionSetActivity.class, deviceInfo, 0);
                                break;
                            case RC_LIGHT:
                                startActionSetActivity(RCLightActionSetActivity.class, deviceInfo, 0);
                                break;
                            case SOUNDBOX:
                                startActionSetActivity(SoundBoxActionSetActivity.class, deviceInfo, 0);
                                break;
                            case PROJECTOR:
                                startActionSetActivity(ProjectorActionSetActivity.class, deviceInfo, 0);
                                break;
                            case AIR_PURIFIER:
                                startActionSetActivity(AirPurifierActionSetActivity.class, deviceInfo, 0);
                                break;
                            case ONE_KEY:
                                startActionSetActivity(OneKeyActionSetActivity.class, deviceInfo, 0);
                                break;
                            case CUSTOM:
                                startActionSetActivity(CustomKeyActionSetActivity.class, deviceInfo, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    // Cameras, BGM and MT devices go by main type alone, with no subtype check.
                    case CAMERA:
                        startActionSetActivity(HeyCameraPtzActionActivity.class, deviceInfo, 0);
                        break;
                    case BGM:
                        startActionConfirmActivity(deviceInfo);
                        break;
                    case MT:
                        startActionSetActivity(MtAirSwitchActionActivity.class, deviceInfo, 0);
                        break;
                    // Any other main type is ignored on tap.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A cancelled or failed child leaves this screen open so another device can be chosen; only an
     * OK result with code 10 passes OK up and closes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Extras are read before any tap can use them, and the receiver is registered before a color
     * temperature request can be sent, so the reply is not missed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_device_choose_layout);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceColorTemActOk");
        registerReceiver(filter);
        // initView must precede loadRoomDevices because the adapter is created there.
        initView();
        loadRoomDevices();
    }

    /**
     * Continues a dimming panel tap after its color temperature reply.
     */
    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "fromDeviceColorTemActOk":
                // A non-empty Global.colorTempRangeInfoList lets the pending device go to the
                // generic confirm screen; an empty list shows a cannot-control toast and nothing
                // opens.
                if (Global.colorTempRangeInfoList.size() > 0) {
                    startActionConfirmActivity(pendingColorTempDevice);
                } else {
                    ToastUtil.showToastRes(ActionDeviceChooseActivity.this, R.string.text_can_not_coltrol);
                }
                break;
            default:
                break;
        }
    }

}
