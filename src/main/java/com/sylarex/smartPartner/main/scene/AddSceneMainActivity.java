/*
 * Shows the menu for adding a scene: a custom scene, an away-home scene, and recommended scenes
 * for people arriving, people leaving, a door opening and air conditioning switching on
 * automatically. When created it asks the control center for its link list, and on the
 * "fromDeviceCenterLinkGetOk" broadcast it sorts the home's devices into four lists, keeping only
 * those whose mMd5 matches the control center or a linked center. updateSceneEntries then hides
 * each recommended entry whose required devices are missing. If the home has no control center, an
 * alert closes the screen on confirm, and an OK result with code 10 from any child screen closes
 * this one with OK.
 */
package com.sylarex.smartPartner.main.scene;

import app.device.DeviceUtils;
import app.util.DialogUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.main.scene.recommend.AwayHomeSceneActivity;
import com.sylarex.smartPartner.main.scene.recommend.SensorSceneActivity;
import com.sylarex.smartPartner.main.scene.recommend.ac.ACTemTriggerSetActivity;
import com.gl.CenterLinkInfo;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.SlaveType;
import com.jiale.home.R;

import listener.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddSceneMainActivity extends BaseActivity {

    /**
     * These four entries start visible and can only be hidden by updateSceneEntries.
     */
    private LinearLayout peopleComeLayout;
    private LinearLayout peopleAwayLayout;
    private LinearLayout doorOpenedLayout;
    private LinearLayout acAutoOnLayout;

    /**
     * Filled by collectSceneDevices and read by updateSceneEntries; feedback switches count for
     * both Sylarex and slave devices.
     */
    private final List<DeviceInfo> feedbackSwitchDevices = new ArrayList<>();
    private final List<DeviceInfo> doorSensorDevices = new ArrayList<>();
    private final List<DeviceInfo> motionSensorDevices = new ArrayList<>();
    private final List<DeviceInfo> acDevices = new ArrayList<>();

    /**
     * A device counts only if its mMd5 matches the control center's or one entry in
     * Global.linkInfos. The inner loops stop at the first match, so each device is added at most
     * once per pass.
     */
    private void collectSceneDevices() {
        // Every device in the current home is scanned, across all rooms.
        List<DeviceInfo> devs = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        for (DeviceInfo devInfo : devs) {
            switch (devInfo.mMainType) {
                case SYLAREX: {
                    // Only the four feedback switch subtypes are kept from Sylarex devices.
                    switch (DeviceUtils.getSylarexType(devInfo.mSubType)) {
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            if (devInfo.mMd5.equals(Global.controlCenter.mMd5)) {
                                feedbackSwitchDevices.add(devInfo);
                            } else {
                                for (CenterLinkInfo linkInfo : Global.linkInfos) {
                                    if (devInfo.mMd5.equals(linkInfo.mMd5)) {
                                        feedbackSwitchDevices.add(devInfo);
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
                case SLAVE: {
                    // Motion and door sensors get their own lists; any other slave type counts as
                    // a feedback switch when slaveUtil classes it as one.
                    SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(devInfo.mSubType);
                    switch (slaveType) {
                        case MOTION_SENSOR:
                            if (devInfo.mMd5.equals(Global.controlCenter.mMd5)) {
                                motionSensorDevices.add(devInfo);
                            } else {
                                for (CenterLinkInfo linkInfo : Global.linkInfos) {
                                    if (devInfo.mMd5.equals(linkInfo.mMd5)) {
                                        motionSensorDevices.add(devInfo);
                                        break;
                                    }
                                }
                            }
                            break;
                        case DOOR_SENSOR:
                            if (devInfo.mMd5.equals(Global.controlCenter.mMd5)) {
                                doorSensorDevices.add(devInfo);
                            } else {
                                for (CenterLinkInfo linkInfo : Global.linkInfos) {
                                    if (devInfo.mMd5.equals(linkInfo.mMd5)) {
                                        doorSensorDevices.add(devInfo);
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            if (Global.soLib.slaveUtil.isFeedbackSwitch(slaveType)) {
                                if (devInfo.mMd5.equals(Global.controlCenter.mMd5)) {
                                    feedbackSwitchDevices.add(devInfo);
                                } else {
                                    for (CenterLinkInfo linkInfo : Global.linkInfos) {
                                        if (devInfo.mMd5.equals(linkInfo.mMd5)) {
                                            feedbackSwitchDevices.add(devInfo);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
                break;
                case DATABASE: {
                    // mSubType is used as the DatabaseType ordinal; only AC devices are kept.
                    DatabaseType databaseType = DatabaseType.values()[devInfo.mSubType];
                    if (databaseType == DatabaseType.AC) {
                        if (devInfo.mMd5.equals(Global.controlCenter.mMd5)) {
                            acDevices.add(devInfo);
                        } else {
                            for (CenterLinkInfo linkInfo : Global.linkInfos) {
                                if (devInfo.mMd5.equals(linkInfo.mMd5)) {
                                    acDevices.add(devInfo);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
        // Runs after every collection pass, so visibility follows the lists as they stand.
        updateSceneEntries();
    }

    /**
     * Maps the three sensor entries to flags: people come is (true, false), people away is (false,
     * false), door opened is (false, true).
     */
    private void openSensorScene(boolean isHasPeople, boolean isDoorSensor) {
        Intent intent = new Intent(AddSceneMainActivity.this, SensorSceneActivity.class);
        intent.putExtra("isHasPeople", isHasPeople);
        intent.putExtra("isDoorSensor", isDoorSensor);
        startActivityForResult(intent, 10);
    }

    /**
     * Only hides entries, never shows them again. The motion scenes need a motion sensor and a
     * feedback switch, the door scene needs a door sensor and a feedback switch, and AC auto-on
     * needs an AC device plus a control center with mIsSupportTempHum set. For example, one door
     * sensor with no feedback switch hides the door-opened entry.
     */
    private void updateSceneEntries() {
        if (motionSensorDevices.size() == 0 || feedbackSwitchDevices.size() == 0) {
            this.peopleComeLayout.setVisibility(View.GONE);
            this.peopleAwayLayout.setVisibility(View.GONE);
        }
        if (doorSensorDevices.size() == 0 || feedbackSwitchDevices.size() == 0) {
            this.doorOpenedLayout.setVisibility(View.GONE);
        }
        if (acDevices.size() == 0 || !Global.controlCenter.mSylarexTypeInfo.mIsSupportTempHum) {
            this.acAutoOnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every entry routes its clicks to onClick.
     */
    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        ImageView helpIcon = (ImageView) findViewById(R.id.addSceneIcon);
        LinearLayout addCustomLayout = (LinearLayout) findViewById(R.id.addCustomScene);
        LinearLayout awayHomeLayout = (LinearLayout) findViewById(R.id.awayHomeScene);
        peopleComeLayout = (LinearLayout) findViewById(R.id.peopleComeScene);
        peopleAwayLayout = (LinearLayout) findViewById(R.id.peopleAwayScene);
        doorOpenedLayout = (LinearLayout) findViewById(R.id.DoorOpenedScene);
        acAutoOnLayout = (LinearLayout) findViewById(R.id.ACAutoOnScene);
        addCustomLayout.setOnClickListener(this);
        awayHomeLayout.setOnClickListener(this);
        peopleComeLayout.setOnClickListener(this);
        peopleAwayLayout.setOnClickListener(this);
        doorOpenedLayout.setOnClickListener(this);
        acAutoOnLayout.setOnClickListener(this);

        // With no control center in the home, confirming the alert finishes this screen.
        if (!Global.soLib.roomHandle.isHomeHaveCenter(Global.homeInfo.mHomeId)) {
            DialogUtil
                    .showAlertDialog(AddSceneMainActivity.this, R.string.text_no_control_center,
                            new DialogClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    finish();
                                }
                            }, null, false, R.string.text_confirm, R.string.cancel);
        }
    }

    /**
     * Only an OK result with code 10 passes OK up and closes this screen; anything else leaves the
     * menu open.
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
     * Three entries open their own screens; the three sensor entries share SensorSceneActivity
     * with different flags.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addCustomScene:
                startActivityForResult(new Intent(AddSceneMainActivity.this,
                        CustomSceneTypeChooseActivity.class), 10);
                break;
            case R.id.awayHomeScene:
                startActivityForResult(new Intent(AddSceneMainActivity.this,
                        AwayHomeSceneActivity.class), 10);
                break;
            case R.id.ACAutoOnScene:
                startActivityForResult(new Intent(AddSceneMainActivity.this,
                        ACTemTriggerSetActivity.class), 10);
                break;
            case R.id.peopleComeScene:
                openSensorScene(true, false);
                break;
            case R.id.peopleAwayScene:
                openSensorScene(false, false);
                break;
            case R.id.DoorOpenedScene:
                openSensorScene(false, true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene_layout);
        // The receiver is registered before the link request goes out, so the reply cannot be
        // missed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceCenterLinkGetOk");
        registerReceiver(filter);
        initView();
        // Without a control center no request is sent, so the device lists stay empty and no entry
        // is hidden.
        if (Global.controlCenter != null) {
            Global.soLib.centerHandle.toDeviceCenterLinkGet(Global.homeInfo.mHomeId, Global.controlCenter.mDeviceId);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        // Each link reply triggers a new device scan.
        if ("fromDeviceCenterLinkGetOk".equals(action)) {
            collectSceneDevices();
        }
    }

}
