/*
 * Builds the "away from home" scene: it lists supported devices room by room, lets the user toggle
 * them, and turns every selected device into one device action of a single macro. onCreate runs
 * initView first, because it creates the adapter over roomCollections and loadRoomsAndDevices ends
 * by calling notifyDataSetChanged on it. Every listed device starts out selected, and onItemClick
 * passes taps to the adapter. The toolbar's right button runs saveAwayHomeScene. That method walks
 * roomCollections, fills the shared actions list through collectDeviceAction, puts the macro into
 * Global.macroFullInfo, then opens SceneInfoDetailActivity and finishes.
 */
package com.sylarex.smartPartner.main.scene.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.basePart.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.main.scene.SceneInfoDetailActivity;
import com.sylarex.thinker.bean.CollectionDevInfo;
import com.sylarex.thinker.bean.RoomCollectionData;
import com.gl.ActionInfo;
import com.gl.CenterLinkInfo;
import com.gl.ColorBulbState;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.KeyType;
import com.gl.LightSwitchState;
import com.gl.MacroActionType;
import com.gl.MacroFullInfo;
import com.gl.RcStateInfo;
import com.gl.RoomInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.jiale.home.R;

import app.adapter.RoomCollectionAdapter;
import app.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 离家模式绑定页面
 *
 */
public class AwayHomeSceneActivity extends BaseActivity implements RoomCollectionAdapter.OnRoomDevClickListener {

    private CommonToolbar toolbar;
    private RecyclerView deviceListView;

    /**
     * Built in initView over roomCollections and this activity as click listener;
     * loadRoomsAndDevices calls notifyDataSetChanged on it after refilling that list.
     */
    private RoomCollectionAdapter adapter;
    /**
     * Holds one entry per room that has at least one listable device; the mIsCollected flag of
     * each entry decides at save time whether an action is built.
     */
    private final List<RoomCollectionData> roomCollections = new ArrayList<>();
    /**
     * Filled only by collectDeviceAction during saveAwayHomeScene, then handed as the action list
     * to the MacroFullInfo that saveMacroFullInfo creates.
     */
    private final ArrayList<ActionInfo> actions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before loadRoomsAndDevices, since loading ends with
        // adapter.notifyDataSetChanged and the adapter is only created in initView.
        setContentView(R.layout.activity_away_home_scene_layout);
        initView();
        loadRoomsAndDevices();

    }

    /**
     * 创建彩灯条的action
     */
    private ActionInfo createColorBulbAction(DeviceInfo deviceInfo) {
        // Reads the bulb's live state for the current home so that the action keeps its mode,
        // white, colour and brightness values.
        ColorBulbState colorBulbState = Global.soLib.singleHandle.getColorBulbState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
        // Copies every field of the current state unchanged except the first constructor flag,
        // which is forced to false.
        ColorBulbState state = new ColorBulbState(false, colorBulbState.mMode, colorBulbState.mWhite, colorBulbState.mRed,
                colorBulbState.mGreen, colorBulbState.mBlue, colorBulbState.mBrightness);
        String value = Global.soLib.actionUtil.getColorBulbActionValue(state);
        Log.e("InvitationActivity", " value:" + value);
        // Each builder returns the same shape: the device is addressed by mMd5 and mSubId, the
        // type is MacroActionType.DEVICE, and only the encoded value differs; the other fields are
        // zero, empty strings or an empty list.
        return new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "",
                0, "", "", "", new ArrayList<>(), 0);
    }

    /**
     * 创建灯光调节器的action
     */
    private ActionInfo createDimmerAction(DeviceInfo deviceInfo) {
        // A fixed state, independent of the dimmer's current settings: flags true and false with a
        // level of 0.
        LightSwitchState state = new LightSwitchState(true, false, 0);
        String value = Global.soLib.actionUtil.getLightSwitchActionValue(state);
        return new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "",
                0, "", "", "", new ArrayList<>(), 0);
    }

    /**
     * 创建窗帘的action
     */
    private ActionInfo createCurtainAction(DeviceInfo deviceInfo) {
        // Uses the constant argument 100 every time; the curtain's current state is not read.
        String value = Global.soLib.actionUtil.getCurtainValueString(100);
        return new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "",
                0, "", "", "", new ArrayList<>(), 0);
    }

    /**
     * 创建空调的action
     */
    private ActionInfo createAcAction(DeviceInfo deviceInfo) {
        // May return null; collectDeviceAction only calls this builder after checking that
        // getRcState is non-null, so the field accesses below do not run on null.
        RcStateInfo rcStateInfo = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
        // Keeps the AC's current mode, temperature, speed and direction and sets only the first
        // field to 1.
        DbAcCtrlInfo acCtrlInfo = new DbAcCtrlInfo(1, rcStateInfo.mAcState.mMode, rcStateInfo.mAcState.mTemperature,
                rcStateInfo.mAcState.mSpeed, rcStateInfo.mAcState.mDirection);
        String value = Global.soLib.actionUtil.getDBACValueString(acCtrlInfo);
        return new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "",
                0, "", "", "", new ArrayList<>(), 0);
    }

    /**
     * 创建面板开关的action
     */
    private ActionInfo createFeedbackSwitchAction(DeviceInfo deviceInfo) {
        // Defaults to 1 gang. Any SLAVE or SYLAREX type that no branch below matches,
        // FEEDBACK_SWITCH_1 included, stays at 1.
        int gang = 1;
        // Works out how many gangs the switch has; SLAVE devices are checked with the slaveUtil
        // predicates in order, SYLAREX devices by their mapped type.
        switch (deviceInfo.mMainType) {
            case SLAVE:
                SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                if (Global.soLib.slaveUtil.isOneGangFeedbackSwitch(slaveType)) {
                    gang = 1;
                } else if (Global.soLib.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) {
                    gang = 2;
                } else if (Global.soLib.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) {
                    gang = 3;
                } else if (Global.soLib.slaveUtil.isFourGangFeedbackSwitch(slaveType)) {
                    gang = 4;
                }
                break;
            case SYLAREX:
                switch (DeviceUtils.getSylarexType(deviceInfo.mSubType)) {
                    case FEEDBACK_SWITCH_2:
                        gang = 2;
                        break;
                    case FEEDBACK_SWITCH_3:
                        gang = 3;
                        break;
                    case FEEDBACK_SWITCH_4:
                        gang = 4;
                        break;
                }
                break;
            default:
                break;
        }
        // Starts with all nine flags false and then sets A–D on for the first gang channels only;
        // for example gang 3 sets mACtrl, mBCtrl and mCCtrl true and leaves mDCtrl false.
        SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
        if (gang == 1) {
            ctrlInfo.mACtrl = true;
        } else if (gang == 2) {
            ctrlInfo.mACtrl = true;
            ctrlInfo.mBCtrl = true;
        } else if (gang == 3) {
            ctrlInfo.mACtrl = true;
            ctrlInfo.mBCtrl = true;
            ctrlInfo.mCCtrl = true;
        } else {
            ctrlInfo.mACtrl = true;
            ctrlInfo.mBCtrl = true;
            ctrlInfo.mCCtrl = true;
            ctrlInfo.mDCtrl = true;
        }
        String value = Global.soLib.actionUtil.getFeedbackSwicthActionValue(ctrlInfo);
        return new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "", 0,
                "", "", "", new ArrayList<>(), 0);
    }

    /**
     * 创建遥控灯的action
     */
    private ActionInfo createRcLightAction(DeviceInfo deviceInfo) {
        // The remote key code is the enum's ordinal plus one, narrowed to a byte, so the value
        // depends on the declared order of KeyType constants.
        String value = Global.soLib.actionUtil.getRCValueString((byte) (KeyType.CTL_LIGHT_OFF.ordinal() + 1));
        return new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "",
                0, "", "", "", new ArrayList<>(), 0);
    }

    /**
     * 创建遥控窗帘的action
     */
    private ActionInfo createRcCurtainAction(DeviceInfo deviceInfo) {
        // Same encoding as the RC light: CTL_CURTAIN_CLOSE's ordinal plus one as a byte, tied to
        // KeyType's declaration order.
        String value = Global.soLib.actionUtil.getRCValueString((byte) (KeyType.CTL_CURTAIN_CLOSE.ordinal() + 1));
        return new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "",
                0, "", "", "", new ArrayList<>(), 0);
    }

    /**
     * 创建插座action
     */
    private ActionInfo createPlugAction(DeviceInfo deviceInfo) {
        // Only the second of the nine switch flags is true; this is the value encoded for every
        // plug variant.
        SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false);
        String value = Global.soLib.actionUtil.getWiFiSocketActionValue(ctrlInfo);
        return new ActionInfo(deviceInfo.mMd5, deviceInfo.mSubId, value, 0, MacroActionType.DEVICE, "", "",
                0, "", "", "", new ArrayList<>(), 0);
    }

    /**
     * 保存离家模式
     */
    private void saveAwayHomeScene() {
        // Visits rooms in list order and devices in room order, so the actions list keeps that
        // order; devices whose mIsCollected is false add nothing.
        for (RoomCollectionData roomCollection : roomCollections) {
            for (CollectionDevInfo collectionDevInfo : roomCollection.mCollectionDevInfos) {
                if (collectionDevInfo.mIsCollected) {
                    collectDeviceAction(collectionDevInfo.mDeviceInfo);
                }
            }
        }
        // The macro reaches the next screen only through Global.macroFullInfo, since the Intent
        // below carries just isEdit=false.
        saveMacroFullInfo();
        // 跳转到SceneInfoDetailActivity
        Intent intent = new Intent(AwayHomeSceneActivity.this, SceneInfoDetailActivity.class);
        intent.putExtra("isEdit", false);
        startActivity(intent);
        // The caller gets RESULT_OK as soon as the detail screen has been started, not after that
        // screen finishes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Appends at most one action for the device; any main or sub type without a matching case adds
     * nothing. CUSTOM and DATABASE sub types are used as array indexes into values(), so an
     * out-of-range mSubType throws ArrayIndexOutOfBoundsException.
     */
    private void collectDeviceAction(DeviceInfo deviceInfo) {
        switch (deviceInfo.mMainType) {
            case SLAVE:
                SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                switch (slaveType) {
                    case CURTAIN: // 窗帘
                        actions.add(createCurtainAction(deviceInfo));
                        break;
                    case DIMMER_SWITCH: // 灯光调节器
                        actions.add(createDimmerAction(deviceInfo));
                        break;
                    default:
                        // Any other slave type is kept only if slaveUtil classes it as a feedback
                        // switch; createFeedbackSwitchAction then works out its gang count.
                        if (Global.soLib.slaveUtil.isFeedbackSwitch(slaveType)) {
                            actions.add(createFeedbackSwitchAction(deviceInfo));
                        }
                        break;
                }
                break;
            case SYLAREX:
                switch (DeviceUtils.getSylarexType(deviceInfo.mSubType)) {
                    case PLUG:
                    case PLUG_FOUR:
                    case PLUG_POWER:
                        actions.add(createPlugAction(deviceInfo));
                        break;
                    case RGBW_BULB:
                    case RGBW_LIGHT_STRIP:
                        actions.add(createColorBulbAction(deviceInfo));
                        break;
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        actions.add(createFeedbackSwitchAction(deviceInfo));
                        break;
                }
                break;
            case CUSTOM:
                switch (CustomType.values()[deviceInfo.mSubType]) {
                    case CURTAIN:
                        actions.add(createRcCurtainAction(deviceInfo));
                        break;
                    case RC_LIGHT:
                        actions.add(createRcLightAction(deviceInfo));
                        break;
                }
                break;
            case DATABASE:
                switch (DatabaseType.values()[deviceInfo.mSubType]) {
                    case AC:
                        // Skips the AC when no RC state exists, because createAcAction
                        // dereferences that state without a check.
                        if (Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId) != null) {
                            actions.add(createAcAction(deviceInfo));
                        }
                        break;
                }
                break;
        }
    }

    private void saveMacroFullInfo() {
        // Names the macro with the localized away-home string and tags it SecurityModeType.LEAVE;
        // it has no conditions or other lists, only the collected actions.
        MacroFullInfo macroFullInfo = new MacroFullInfo(0, getString(R.string.text_away_home_scene), 0,
                false, false, "", new ArrayList<>(), new ArrayList<>(), actions, 0,
                SecurityModeType.LEAVE);
        // Overwrites any macro already held in Global.macroFullInfo.
        Global.macroFullInfo = macroFullInfo;
    }

    private void loadRoomsAndDevices() {
        // The returned list is changed in place: a default room with id 0 is appended after the
        // real rooms, so devices with room id 0 are listed last.
        List<RoomInfo> roomInfos = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        //添加默认房间
        roomInfos.add(new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0));
        // Clearing first keeps repeated loads from listing rooms twice.
        roomCollections.clear();
        for (RoomInfo roomInfo : roomInfos) {
            List<DeviceInfo> deviceInfos = Global.soLib.roomHandle.getDeviceListByRoom(Global.homeInfo.mHomeId, roomInfo.mRoomId);
            RoomCollectionData roomCollection = new RoomCollectionData();
            roomCollection.mRoom = roomInfo;
            // Every accepted device is added with mIsCollected true, so the user starts with
            // everything selected. SYLAREX plugs, bulbs, strips and switches need an md5 that
            // matches a linked center. Slave feedback switches, database ACs and custom curtains
            // or RC lights are accepted when the md5 matches either the control center or a linked
            // center.
            for (DeviceInfo deviceInfo : deviceInfos) {
                switch (deviceInfo.mMainType) {
                    case SYLAREX:
                        switch (DeviceUtils.getSylarexType(deviceInfo.mSubType)) {
                            case PLUG:
                            case PLUG_FOUR:
                            case PLUG_POWER:
                            case RGBW_BULB:
                            case RGBW_LIGHT_STRIP:
                            case FEEDBACK_SWITCH_1:
                            case FEEDBACK_SWITCH_2:
                            case FEEDBACK_SWITCH_3:
                            case FEEDBACK_SWITCH_4:
                                // SYLAREX devices are listed only when their md5 matches a linked
                                // center in Global.linkInfos. They are not checked against the
                                // control center.
                                for (CenterLinkInfo linkInfo : Global.linkInfos) {
                                    if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                                        CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                        collectionDevInfo.mDeviceInfo = deviceInfo;
                                        collectionDevInfo.mIsCollected = true;
                                        roomCollection.mCollectionDevInfos.add(collectionDevInfo);
                                        // Stops at the first matching link so that a device is
                                        // added once even if several link entries share its md5.
                                        break;
                                    }
                                }
                                break;
                        }
                        break;
                    case SLAVE:
                        SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType);
                        if (Global.soLib.slaveUtil.isFeedbackSwitch(slaveType)) {
                            // A device on the control center itself is added straight away,
                            // without looking through Global.linkInfos.
                            if (deviceInfo.mMd5.equals(Global.controlCenter.mMd5)) {
                                CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                collectionDevInfo.mDeviceInfo = deviceInfo;
                                collectionDevInfo.mIsCollected = true;
                                roomCollection.mCollectionDevInfos.add(collectionDevInfo);
                            } else {
                                for (CenterLinkInfo linkInfo : Global.linkInfos) {
                                    if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                                        CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                        collectionDevInfo.mDeviceInfo = deviceInfo;
                                        collectionDevInfo.mIsCollected = true;
                                        roomCollection.mCollectionDevInfos.add(collectionDevInfo);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case DATABASE:
                        // mSubType is used directly as the DatabaseType ordinal, so it must lie
                        // within that enum's range.
                        switch (DatabaseType.values()[deviceInfo.mSubType]) {
                            case AC:
                                if (deviceInfo.mMd5.equals(Global.controlCenter.mMd5)) {
                                    CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                    collectionDevInfo.mDeviceInfo = deviceInfo;
                                    collectionDevInfo.mIsCollected = true;
                                    roomCollection.mCollectionDevInfos.add(collectionDevInfo);
                                } else {
                                    for (CenterLinkInfo linkInfo : Global.linkInfos) {
                                        if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                                            CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                            collectionDevInfo.mDeviceInfo = deviceInfo;
                                            collectionDevInfo.mIsCollected = true;
                                            roomCollection.mCollectionDevInfos.add(collectionDevInfo);
                                            break;
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    case CUSTOM:
                        // mSubType is used directly as the CustomType ordinal; only CURTAIN and
                        // RC_LIGHT are listed.
                        switch (CustomType.values()[deviceInfo.mSubType]) {
                            case CURTAIN:
                            case RC_LIGHT:
                                if (deviceInfo.mMd5.equals(Global.controlCenter.mMd5)) {
                                    CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                    collectionDevInfo.mDeviceInfo = deviceInfo;
                                    collectionDevInfo.mIsCollected = true;
                                    roomCollection.mCollectionDevInfos.add(collectionDevInfo);
                                } else {
                                    for (CenterLinkInfo linkInfo : Global.linkInfos) {
                                        if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                                            CollectionDevInfo collectionDevInfo = new CollectionDevInfo();
                                            collectionDevInfo.mDeviceInfo = deviceInfo;
                                            collectionDevInfo.mIsCollected = true;
                                            roomCollection.mCollectionDevInfos.add(collectionDevInfo);
                                            break;
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                }
            }
            // Rooms with no listable devices are left out, so adapter room positions count only
            // the non-empty rooms.
            if (roomCollection.mCollectionDevInfos.size() > 0) {
                roomCollections.add(roomCollection);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 with RESULT_OK passes the success on to this screen's caller and closes
        // it; any other result leaves the screen open.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        deviceListView = findViewById(R.id.devListView);
        // Passing this as listener routes device taps to onItemClick.
        adapter = new RoomCollectionAdapter(this, roomCollections, this);
        deviceListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        deviceListView.setNestedScrollingEnabled(false);
        deviceListView.setHasFixedSize(true);
        deviceListView.setFocusable(false);
        deviceListView.setAdapter(adapter);
        // A three-column grid; SectionSpanSizeLookup works out each item's span from the adapter.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, manager));
        deviceListView.setLayoutManager(manager);
        // The toolbar's right button is the only trigger for saving the scene.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveAwayHomeScene();
            }
        });
    }

    @Override
    public void onItemClick(View view, int roomPosition, int devicePosition) {
        // The room and device positions go straight to the adapter's toggleCollected;
        // saveAwayHomeScene later reads only the mIsCollected flags in roomCollections.
        adapter.toggleCollected(roomPosition, devicePosition);
    }
}
