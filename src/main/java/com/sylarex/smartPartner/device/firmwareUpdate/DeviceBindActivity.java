/*
 * Lets the user add a newly discovered device, held in Global.discoverDeviceInfo, to the current
 * home. initView picks the device icon and decides whether the check row is shown. Tapping the add
 * button sends deviceHomeSetReq, shows a loading dialog and arms a 5000 ms timeout task. The reply
 * arrives as one of three broadcasts in onMyReceive, which cancels the timeout. It then finishes,
 * routes thinker hosts to HomeCenterSetActivity when the home has no control center, routes
 * SMART_PI devices to AddYKBControlDevActivity, or shows a failure dialog.
 */
package com.sylarex.smartPartner.device.firmwareUpdate;

import app.device.DeviceUtils;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util5.NetTimeoutTask;
import listener.DialogClickListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.detailSylarex.smartPi.AddYKBControlDevActivity;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.jiale.home.R;

/**
 * 发现新设备，绑定的activity
 */

public class DeviceBindActivity extends BaseActivity {

    /**
     * Posted on the shared handler when a request is sent and removed by each result broadcast, so
     * it runs only if no reply comes within 5000 ms. It is created in onCreate after initView.
     */
    private NetTimeoutTask timeoutTask;
    /**
     * Set by the first deviceHomeSetOk so that a repeated success broadcast is ignored instead of
     * starting a second follow-up screen and finishing twice.
     */
    private boolean isResultGot = false;
    /**
     * Its checked state becomes the last argument of the bind request. It is visible and
     * pre-checked only for the device types listed in initView; otherwise it stays hidden and
     * unchecked, so false is sent.
     */
    private CheckBox checkBox;

    /**
     * Sends the bind request for the discovered device into the current home, then blocks the
     * screen with a loading dialog until a result broadcast or the timeout arrives.
     */
    private void deviceHomeSetReq() {
        // With no current room selected, room id 0 is sent. The fourth argument is the string
        // hotel when Global.isHotelSystem is set, else home.
        Global.soLib.deviceHandle.deviceHomeSetReq(Global.homeInfo.mHomeId, Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId, Global.discoverDeviceInfo,
                Global.isHotelSystem ? "hotel" : "home",
                checkBox.isChecked());
        LoadingDialog.show(this, false);
        // Armed after the request is sent; each of the three result cases in onMyReceive removes
        // it.
        handler.postDelayed(timeoutTask, 5000);
    }

    @Override
    public void initView() {
        Button btnAdd = findViewById(R.id.addBtn);
        ImageView iconImageView = findViewById(R.id.icon_dev);
        btnAdd.setOnClickListener(this);
        RelativeLayout checkLayout = findViewById(R.id.checkLayout);
        checkBox = findViewById(R.id.checkBox);
        // Start hidden and unchecked; only the matching cases below reveal the row and pre-check
        // it.
        checkLayout.setVisibility(View.GONE);
        checkBox.setChecked(false);
        // The main type decides the icon source: GUOGEE gets one fixed icon, SYLAREX is mapped
        // through DeviceUtils.getSylarexType, and any other main type keeps the layout's default
        // icon.
        if (Global.discoverDeviceInfo.mMainType == DeviceMainType.GUOGEE) {
            iconImageView.setImageResource(R.drawable.icon_hotel_music_panel);
        } else if (Global.discoverDeviceInfo.mMainType == DeviceMainType.SYLAREX) {
            SylarexType type = DeviceUtils.getSylarexType(Global.discoverDeviceInfo.mType);
            switch (type) {
                case THINKER:
                case THINKER_BLE:
                case THINKER_485:
                    iconImageView.setImageResource(R.drawable.room_thinker);
                    break;
                case THINKER_MINI:
                case THINKER_MINI_86:
                    iconImageView.setImageResource(R.drawable.icon_thinker_mini);
                    break;
                case PLUG:
                case PLUG_FOUR:
                case PLUG_POWER:
                    // Plug variants, like the light strip, bulb, AC, gas, feedback switch and
                    // curtain cases below, show the check row checked by default, so binding them
                    // sends true unless the user clears it.
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    iconImageView.setImageResource(R.drawable.room_wifichazuo_new);
                    break;
                case SMART_PI:
                    iconImageView.setImageResource(R.drawable.icon_ykbmini);
                    break;
                case THINKER_PRO:
                    iconImageView.setImageResource(R.drawable.icon_thinker_pro);
                    break;
                case LOCATION_HOST:
                    iconImageView.setImageResource(R.drawable.location_base_detial_icon);
                    break;
                case RGBW_LIGHT_STRIP:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    iconImageView.setImageResource(R.drawable.light_trip_detial_icon);
                    break;
                case RGBW_BULB:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    iconImageView.setImageResource(R.drawable.icon_color_bulb);
                    break;
                case AC_MANAGE:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    iconImageView.setImageResource(R.drawable.icn_ac_manager);
                    break;
                case GAS_GUARD:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    iconImageView.setImageResource(R.drawable.icon_gogas);
                    break;
                case FEEDBACK_SWITCH_1:
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                case FEEDBACK_SWITCH_4:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    iconImageView.setImageResource(R.drawable.room_fb2);
                    break;
                case WIFI_CURTAIN:
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    iconImageView.setImageResource(R.drawable.room_curtain);
                    break;
                // Unlisted Sylarex types keep the layout's default icon and no check row.
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addBtn) {
            deviceHomeSetReq();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bind);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        filter.addAction("devicehomeSetFail");
        filter.addAction("thinkerSubSetFull");//子设备数量满了
        // Registers the success, failure and sub-device-full actions that onMyReceive handles.
        registerReceiver(filter);
        initView();
        // The timeout task is needed only once a request is sent, which can only happen after the
        // view is shown.
        timeoutTask = new NetTimeoutTask(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                // Only the first success is acted on; duplicates return before touching the dialog
                // or the timeout.
                if (isResultGot) {
                    return;
                } else {
                    isResultGot = true;
                }
                handler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();
                // The reply carries the bound device's mMd5, main type and type. mMainType is an
                // ordinal into DeviceMainType.values(), and a missing extra falls back to index 0.
                String md5 = intent.getStringExtra("mMd5");
                int mainType = intent.getIntExtra("mMainType", 0);
                int devType = intent.getIntExtra("mType", 0);
                // A main type that is neither GUOGEE nor SYLAREX leaves the activity open, with
                // the loading dialog already dismissed.
                if (DeviceMainType.values()[mainType] == DeviceMainType.GUOGEE) {
                    Log.e("DeviceBindActivity", "onMyReceive: ");
                    setResult(RESULT_OK);
                    finish();
                } else if (DeviceMainType.values()[mainType] == DeviceMainType.SYLAREX) {
                    SylarexType type = DeviceUtils.getSylarexType(devType);
                    // For THINKER, THINKER_MINI or THINKER_PRO in a home without a control center,
                    // this opens HomeCenterSetActivity with the device's md5 and type so the
                    // device can be made the center, then closes with RESULT_OK. THINKER_BLE,
                    // THINKER_485 and THINKER_MINI_86 do not take this path.
                    if ((type == SylarexType.THINKER || type == SylarexType.THINKER_MINI || type == SylarexType.THINKER_PRO)
                            && !Global.soLib.roomHandle.isHomeHaveCenter(Global.homeInfo.mHomeId)) {
                        Intent centerIntent = new Intent(DeviceBindActivity.this, HomeCenterSetActivity.class);
                        centerIntent.putExtra("CHOOSED_HOST_MD5", md5);
                        centerIntent.putExtra("devType", devType);
                        startActivity(centerIntent);
                        setResult(RESULT_OK);
                        finish();
                    } else if (type == SylarexType.SMART_PI) {
                        Intent addControlIntent = new Intent(DeviceBindActivity.this, AddYKBControlDevActivity.class);
                        addControlIntent.putExtra("PI_MINI_FIRST_ADD", true);
                        addControlIntent.putExtra("PI_MINI_MD5", md5);
                        startActivity(addControlIntent);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Every other SYLAREX type, and a thinker host in a home that already has
                        // a center, just reports RESULT_OK to the caller.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            // Failure keeps the activity open so the user can tap add again; the dialog listener
            // is a plain DialogClickListener with no finish call.
            case "devicehomeSetFail":
                handler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();
                DialogUtil.showConfirmDialog(DeviceBindActivity.this,
                        R.string.text_bind_failed,
                        new DialogClickListener(),
                        null,
                        false,
                        R.string.text_confirm,
                        R.string.text_cancel);
                break;
            // Sub-device limit reached: unlike a plain failure, confirming this dialog closes the
            // activity.
            case "thinkerSubSetFull":
                handler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();
                DialogUtil.showConfirmDialog(DeviceBindActivity.this,
                        R.string.text_device_full,
                        new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                finish();
                            }
                        },
                        null,
                        false,
                        R.string.text_confirm,
                        R.string.text_cancel);
                break;
            default:
                break;
        }
    }
}
