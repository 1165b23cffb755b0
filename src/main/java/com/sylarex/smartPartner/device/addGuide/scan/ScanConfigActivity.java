/*
 * Shows the user how to put one kind of sub-device into pairing mode, then asks the host device to
 * scan for it. The device kind arrives as an AddDevType ordinal and selects the title, hint,
 * picture and button text. Pressing the button sends a scan request through
 * Global.soLib.slaveHandle, shows a cancellable loading dialog and starts a 6 second timeout. The
 * outcome returns as one of four "thinkerSubSet" broadcasts handled in onMyReceive. Success opens
 * SlaveBindActivity and closes this screen; the other outcomes show a toast and keep it open for
 * another try.
 */
package com.sylarex.smartPartner.device.addGuide.scan;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.bean.StepBean;
import com.sylarex.thinker.view.HorizontalStepView;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate registers the outcome actions before initView decodes devType and fills the layout.
 */
public class ScanConfigActivity extends BaseActivity {

    private HorizontalStepView stepView;
    private ImageView iconImage;
    private TextView titleTextView, subTextView;
    private Button okButton;

    /**
     * Set once in initView. setupView, the scan request and the SlaveBindActivity extras all read
     * it.
     */
    private AddDevType devType;

    /**
     * Only closes the loading dialog; unlike a user cancel, it sends no cancel request to the
     * host. onClick posts it for 6 seconds, and any outcome broadcast removes it.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LoadingDialog.dismiss();
        }
    };

    /**
     * Fills a two-step progress bar and the per-type texts.
     */
    private void setupView() {
        // Global.addDevThinker is dereferenced here for every type, so it must be set before this
        // screen opens.
        Log.e("ScanConfigActivity", "setupView: " + devType.name() + " ; Global.addDevThinker.mName = " + Global.addDevThinker.mName);
        List<StepBean> stepBeanList = new ArrayList<>();
        // Both steps have empty labels. The first has state 0 and the second -1, and
        // HorizontalStepView decides how each state is drawn.
        StepBean stepBean0 = new StepBean("", 0);
        StepBean stepBean1 = new StepBean("", -1);
        stepBeanList.add(stepBean0);
        stepBeanList.add(stepBean1);
        stepView.setSteps(stepBeanList);

        // FeedbackSwitch, FbCurtain, DoorSensor, MotionSensor, FeedbackSceneSwitch and CardModule
        // each pick a different hint when mSylarexTypeInfo reports BLE slave support, so for these
        // types that object must be non-null. The other types show a single hint.
        switch (devType) {
            case FeedbackSwitch:
                // FeedbackSwitch, FbSocket, Extension and RegulateSwitch set their own title and
                // button text; the other listed types use the generic scan title and scan button.
                titleTextView.setText(R.string.text_fb_switch_config_text);
                if (Global.addDevThinker.mSylarexTypeInfo.getIsSupportBLESlave()) {
                    subTextView.setText(R.string.text_fb_switch_config_note_ble);
                } else {
                    subTextView.setText(R.string.text_fb_switch_config_note);
                }
                iconImage.setImageResource(R.drawable.add_img_fb1);
                okButton.setText(R.string.text_fb_switch_ok_btn_text);
                break;
            case FbCurtain:
                titleTextView.setText(R.string.text_scan_operate_text);
                if (Global.addDevThinker.mSylarexTypeInfo.getIsSupportBLESlave()) {
                    subTextView.setText(R.string.text_fb_curtain_config_note_ble);
                } else {
                    subTextView.setText(R.string.text_fb_curtain_config_note);
                }
                iconImage.setImageResource(R.drawable.add_feekback_curtain_guide);
                okButton.setText(R.string.text_scan);
                break;
            case FbSocket:
                titleTextView.setText(R.string.text_fb_socket_config_text);
                subTextView.setText(R.string.text_fb_socket_config_note);
                iconImage.setImageResource(R.drawable.socket_add_guide);
                okButton.setText(R.string.text_fb_socket_ok_btn_text);
                break;
            // Door and motion sensors share the BLE hint but differ in their non-BLE hint and
            // picture.
            case DoorSensor:
                titleTextView.setText(R.string.text_scan_operate_text);
                if (Global.addDevThinker.mSylarexTypeInfo.getIsSupportBLESlave()) {
                    subTextView.setText(R.string.text_door_or_motion_sensor_config_note_ble);
                } else {
                    subTextView.setText(R.string.text_door_sensor_config_note);
                }
                iconImage.setImageResource(R.drawable.facility_add_pic2);
                okButton.setText(R.string.text_scan);
                break;
            case Extension:
                titleTextView.setText(R.string.text_extension_config_text);
                subTextView.setText(R.string.text_extension_config_note);
                iconImage.setImageResource(R.drawable.facility_img_extender);
                okButton.setText(R.string.text_extension_ok_btn_text);
                break;
            case SmartControl:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_sremote_guid);
                iconImage.setImageResource(R.drawable.add_remote_preccess_icon_xh);
                okButton.setText(R.string.text_scan);
                break;
            case IOModel:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_add_io_guide);
                iconImage.setImageResource(R.drawable.addiotips_m);
                okButton.setText(R.string.text_scan);
                break;
            // This panel reuses the hint text of the wifi socket guide.
            case Wall_MacroPanel:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_wifi_socket_config_note);
                iconImage.setImageResource(R.drawable.icon_wall_scene_panel);
                okButton.setText(R.string.text_scan);
                break;
            // The one-gang and four-gang panels share one hint and differ only in their picture.
            case MacroPanel_1:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_macro_pannel_config_note);
                iconImage.setImageResource(R.drawable.icon_1_gang_scene_panel);
                okButton.setText(R.string.text_scan);
                break;
            case MacroPanel_4:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_macro_pannel_config_note);
                iconImage.setImageResource(R.drawable.icon_4_gang_scene_panel);
                okButton.setText(R.string.text_scan);
                break;
            case MotionSensor:
                titleTextView.setText(R.string.text_scan_operate_text);
                if (Global.addDevThinker.mSylarexTypeInfo.getIsSupportBLESlave()) {
                    subTextView.setText(R.string.text_door_or_motion_sensor_config_note_ble);
                } else {
                    subTextView.setText(R.string.text_motion_sensor_config_note);
                }
                iconImage.setImageResource(R.drawable.facility_add_pic32x);
                okButton.setText(R.string.text_scan);
                break;
            // Here the title and button refer to the indicator LED flashing rather than a scan.
            case RegulateSwitch:
                titleTextView.setText(R.string.text_indicator_led_flash_text);
                subTextView.setText(R.string.text_regulate_switch_config_note);
                iconImage.setImageResource(R.drawable.kaiguanfacility_add_pic);
                okButton.setText(R.string.text_indicator_led_flash);
                break;
            case SmokeSensor:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_smoke_sensor_config_note);
                iconImage.setImageResource(R.drawable.icon_smoke_sensor_guide);
                okButton.setText(R.string.text_scan);
                break;
            case WaterLeakSensor:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_waterleak_sensor_config_note);
                iconImage.setImageResource(R.drawable.icon_water_leak_sensor_guide);
                okButton.setText(R.string.text_scan);
                break;
            // DoorLock and DoorLockV2 share a picture and differ in their hint. DoorLock also gets
            // its own last argument in the scan request.
            case DoorLock:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_add_door_lock_warm_prompt);
                iconImage.setImageResource(R.drawable.smartlock_addstep_picdis);
                okButton.setText(R.string.text_scan);
                break;
            case DoorLockV2:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_add_door_lock_v2_warm_prompt);
                iconImage.setImageResource(R.drawable.smartlock_addstep_picdis);
                okButton.setText(R.string.text_scan);
                break;
            case SoundAlarm:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_sound_alarm_config_note);
                iconImage.setImageResource(R.drawable.sound_alarm_bg);
                okButton.setText(R.string.text_scan);
                break;
            case ACPanel:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_add_ac_panel_guide);
                iconImage.setImageResource(R.drawable.add_feekback_acpanel_guide);
                okButton.setText(R.string.text_scan);
                break;
            case BleDimmer:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_add_ble_dimmer_guide);
                iconImage.setImageResource(R.drawable.icon_ble_dimmer);
                okButton.setText(R.string.text_scan);
                break;
            case ShakeSensor:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_shake_sensor_config_note);
                iconImage.setImageResource(R.drawable.shakesensor_add_step_pic);
                okButton.setText(R.string.text_scan);
                break;
            case ThiSensor:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_thi_sensor_config_note);
                iconImage.setImageResource(R.drawable.thi_sensor_add_step_pic);
                okButton.setText(R.string.text_scan);
                break;
            // The BLE branch reuses the feedback switch's BLE hint.
            case FeedbackSceneSwitch:
                titleTextView.setText(R.string.text_scan_operate_text);
                if (Global.addDevThinker.mSylarexTypeInfo.getIsSupportBLESlave()) {
                    subTextView.setText(R.string.text_fb_switch_config_note_ble);
                } else {
                    subTextView.setText(R.string.add_large_broad_switch_tip);
                }
                iconImage.setImageResource(R.drawable.add_img_fb_scene_switch);
                okButton.setText(R.string.text_scan);
                break;
            case Manipulator:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_add_manipulator_warm_prompt);
                iconImage.setImageResource(R.drawable.icon_add_manipulator_guide_pic);
                okButton.setText(R.string.text_scan);
                break;
            case ConnectModule:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_add_connect_module_warm_prompt);
                iconImage.setImageResource(R.drawable.connect_module_add_step_pic);
                okButton.setText(R.string.text_scan);
                break;
            case CardModule:
                titleTextView.setText(R.string.text_scan_operate_text);
                if (Global.addDevThinker.mSylarexTypeInfo.getIsSupportBLESlave()) {
                    subTextView.setText(R.string.text_add_card_module_note_ble);
                } else {
                    subTextView.setText(R.string.text_add_card_module);
                }
                iconImage.setImageResource(R.drawable.icon_add_card_module_guide_pic);
                okButton.setText(R.string.text_scan);
                break;
            // Reuses the connect module hint with its own picture.
            case RelaySwitch:
                titleTextView.setText(R.string.text_scan_operate_text);
                subTextView.setText(R.string.text_add_connect_module_warm_prompt);
                iconImage.setImageResource(R.drawable.icon_relay_switch);
                okButton.setText(R.string.text_scan);
                break;
            // Types not listed keep the texts and image that the layout defines.
            default:
                break;
        }
    }

    /**
     * Runs when the user cancels the loading dialog. It drops the timeout and sends the same
     * request as onClick for the same home, host device and room, but with 0x05 as the last
     * argument.
     */
    private void cancelSlaveScan(DialogInterface dialog) {
        handler.removeCallbacks(timeoutRunnable);
        Global.soLib.slaveHandle.thinkerScanSlaveReq(Global.homeInfo.mHomeId, Global.addSlaveHost.mDeviceId, Global.currentRoom.mRoomId, false, (byte) 0x05);
    }

    @Override
    public void initView() {
        // The extra is an ordinal, so the sender and this class must share the AddDevType order. A
        // missing extra yields the first constant, and an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];

        stepView = findViewById(R.id.stepView);
        iconImage = findViewById(R.id.configImagv);
        titleTextView = findViewById(R.id.configTv);
        subTextView = findViewById(R.id.configSubTv);
        okButton = findViewById(R.id.okBtn);

        // In this class only the button is registered, so it is the view that reaches the request
        // in onClick.
        okButton.setOnClickListener(this);

        setupView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        LoadingDialog.showIfNotFinishing(this);
        // The listener is set right after the dialog is shown, so a user cancel from then on calls
        // cancelSlaveScan.
        LoadingDialog.userCancelListener = dialog -> cancelSlaveScan(dialog);
        // Global.addSlaveHost and Global.currentRoom are dereferenced here and must be set.
        // DoorLock sends 0x06 as the last argument and every other type sends 0x00; the fourth
        // argument is false here and in the cancel request.
        Global.soLib.slaveHandle.thinkerScanSlaveReq(Global.homeInfo.mHomeId, Global.addSlaveHost.mDeviceId, Global.currentRoom.mRoomId, false, devType == AddDevType.DoorLock ? (byte) 0x06 : (byte) 0x00);
        // 6 * 1000 ms is 6 seconds. A repeated click posts another copy, and removeCallbacks later
        // drops every pending copy.
        handler.postDelayed(timeoutRunnable, 6 * 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_config_layout);
        IntentFilter intentFilter = new IntentFilter();
        // These four actions are the scan outcomes that onMyReceive handles.
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("thinkerSubSetFull");
        intentFilter.addAction("thinkerSubSetRepeat");
        intentFilter.addAction("thinkerSubSetFail");
        registerReceiver(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every outcome, success or not, ends the wait first: the timeout is dropped and the
        // loading dialog closed.
        handler.removeCallbacks(timeoutRunnable);
        LoadingDialog.dismiss();
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                // In the hotel system a success closes the screen without opening the bind step.
                if (!Global.isHotelSystem) {
                    // Missing extras read as 0.
                    int subId = intent.getIntExtra("subId", 0);
                    int deviceId = intent.getIntExtra("deviceId", 0);
                    Intent scanResultIntent = new Intent(this, SlaveBindActivity.class);
                    scanResultIntent.putExtra("deviceId", deviceId);
                    scanResultIntent.putExtra("subId", subId);
                    // devType is passed on as its ordinal, which matches how initView decodes it.
                    scanResultIntent.putExtra("devType", devType.ordinal());
                    startActivity(scanResultIntent);
                }
                // finish() runs after startActivity, so going back from the bind screen does not
                // return here.
                finish();
                break;
            case "thinkerSubSetRepeat":
                Log.e("ScanConfigActivity", "REPEAT");
                // Repeat, full and fail only show a toast. The activity stays open, so pressing
                // the button again sends a new scan request.
                ToastUtil.showToastRes(this, R.string.text_device_repeat);
                break;
            case "thinkerSubSetFull":
                ToastUtil.showToastRes(this, R.string.text_device_full);
                break;
            case "thinkerSubSetFail":
                ToastUtil.showToastRes(this, R.string.text_add_fail);
                break;
            default:
                break;
        }
    }
}
