/*
 * Lets the user build an air-conditioner command on a control panel and returns it to the calling
 * screen. setupView loads the device's remote-control state from the global library handle into
 * rcState. Each button click then edits that object in place and redraws the panel. onTouch
 * records which half of the temperature button was pressed before its click handler reads it. The
 * toolbar's finish action turns the edited state into a stored value string and fetches the
 * matching IR data. It then hands both back through finishWithResult. adjustMode and actionType
 * record the last control used and are passed to the IR loaders.
 */
package com.sylarex.smartPartner.main.scene.recommend.ac;

import app.command.ChannelCodeLoader;
import app.command.RemoteCtrlHelper;
import app.util.LoadingDialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.DbAcCtrlInfo;
import com.gl.RcStateInfo;
import com.jiale.home.R;

import callback.StringCallback;

public class AcCtrlActionSetActivity extends BaseActivity implements View.OnTouchListener {

    private CommonToolbar toolbar;

    private SelectorImageView powerImg;
    private SelectorImageView windSpeedBtn;
    private SelectorImageView modeBtn;
    private SelectorImageView windDirBtn;
    private SelectorImageView temHumBtn;

    private ImageView modeImg;
    private ImageView windSpeedImg;
    private ImageView windDirImg;
    private TextView temTv;

    private LinearLayout dashboard;
    private TextView offPanel;
    /**
     * State of the device being edited. It stays null until setupView runs, and stays null if the
     * lookup fails; every handler that uses it returns early in that case.
     */
    private RcStateInfo rcState;
    // 触摸区域 1-上部 2-底部
    private int touchZone;
    /**
     * Set to 1 only after a tap on the upper half of the temperature button; every other control
     * resets it to 0. It is passed to ChannelCodeLoader.
     */
    private int adjustMode = 0;
    /**
     * Code for the last control used: 0 power, 1 mode, 2 temperature, 3 fan speed, 4 direction. It
     * is passed to both IR loaders.
     */
    private int actionType = 0;

    @Override
    public void initView() {
        toolbar = findViewById(R.ViewIds.title);
        temTv = findViewById(R.ViewIds.tem_tv);
        modeImg = findViewById(R.ViewIds.mode_img);
        windSpeedImg = findViewById(R.ViewIds.wind_speed_img);
        windDirImg = findViewById(R.ViewIds.wind_dir_img);
        powerImg = findViewById(R.ViewIds.switch_img);
        windSpeedBtn = findViewById(R.ViewIds.set_wind_speed);
        modeBtn = findViewById(R.ViewIds.set_mode);
        windDirBtn = findViewById(R.ViewIds.set_wind_dir);
        temHumBtn = findViewById(R.ViewIds.set_tem_hum_img);
        dashboard = findViewById(R.ViewIds.dashboard);
        offPanel = findViewById(R.ViewIds.off_panel);
        // 开关机
        powerImg.setOnClickListener(this);
        // 模式
        modeBtn.setOnClickListener(this);
        // 风速
        windSpeedBtn.setOnClickListener(this);
        // 风向
        windDirBtn.setOnClickListener(this);
        // 温湿度
        temHumBtn.setOnClickListener(this);
        temHumBtn.setOnTouchListener(this);
        // On finish, the current state is packed into a DbAcCtrlInfo and turned into a value
        // string. value is final so both async callbacks return the string built at click time,
        // even if the panel changes before IR data arrives.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Log.e("AcCtrlActionSetActivity", "rightClick: " );
                if (rcState == null) {
                    return;
                }
                final DbAcCtrlInfo ctrlInfo = new DbAcCtrlInfo(rcState.mAcState.mPowerState, rcState.mAcState.mMode, rcState.mAcState.mTemperature,
                        rcState.mAcState.mSpeed, rcState.mAcState.mDirection);
                final String value = Global.soLib.actionUtil.getDBACValueString(ctrlInfo);
                // File ids of 10000 and above go through RemoteCtrlHelper; lower ids, such as
                // 9999, use ChannelCodeLoader. Both paths end in finishWithResult on success.
                if (rcState.mFileId >= 10000) {
                    RemoteCtrlHelper.RemoteCallback remoteCallback = new RemoteCtrlHelper.RemoteCallback() {
                        @Override
                        public void onIrDataReceived(String irValue, byte[] irDataBytes) {
                            finishWithResult(value, irValue);
                        }

                        @Override
                        public void onIrDataFailed(String error) {
                            // On failure only the loading dialog is closed; the activity stays
                            // open with its edits, so the user can press finish again.
                            LoadingDialog.dismiss();
                        }
                    };
                    new RemoteCtrlHelper(AcCtrlActionSetActivity.this, actionType, Global.addActionDev, rcState, remoteCallback).start();
                } else {
                    ChannelCodeLoader.load(AcCtrlActionSetActivity.this,
                            rcState, actionType, adjustMode, new StringCallback() {
                                @Override
                                public void onResult(String irValue) {
                                    finishWithResult(value, irValue);
                                }
                            });
                }
            }
        });
        toolbar.setRightText(getString(R.string.text_finish));
        // setupView writes to the views, so it must run after every findViewById above.
        setupView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (rcState == null) {
            return;
        }
        switch (v.getId()) {
            case R.ViewIds.switch_img:
                // Power toggle. A state of 1 becomes 0, which shows the dashboard and redraws the
                // icons from the stored mode, speed and direction. Any other state becomes 1,
                // which shows the off panel and "--". Both counters are reset, so the result
                // reports a power action.
                if (rcState.mAcState.mPowerState == 1) {
                    rcState.mAcState.mPowerState = 0;
                    dashboard.setVisibility(View.VISIBLE);
                    offPanel.setVisibility(View.GONE);
                    temTv.setText(rcState.mAcState.mTemperature + getString(R.string.text_ir_lib_temperature_letter));
                    refreshIcons(rcState, modeImg, windDirImg, windSpeedImg);
                } else {
                    rcState.mAcState.mPowerState = 1;
                    temTv.setText("--" + getString(R.string.text_ir_lib_temperature_letter));
                    dashboard.setVisibility(View.GONE);
                    offPanel.setVisibility(View.VISIBLE);
                }
                adjustMode = 0;
                actionType = 0;
                break;
            case R.ViewIds.set_tem_hum_img:
                // Temperature changes are ignored while the power state is 1. touchZone comes from
                // onTouch on the ACTION_DOWN that preceded this click.
                if (rcState.mAcState.mPowerState == 1) {
                    return;
                }
                if (touchZone == 1) {
                    // Temperature is kept within 16 to 30. At 30 an upper-half tap changes nothing
                    // but still sets adjustMode to 1 and actionType to 2. If touchZone is still 0,
                    // neither branch runs, but actionType still becomes 2.
                    if (rcState.mAcState.mTemperature < 30) {
                        changeTemperature(1, temTv);
                    }
                    adjustMode = 1;
                } else if (touchZone == 2) {
                    if (rcState.mAcState.mTemperature > 16) {
                        changeTemperature(2, temTv);
                    }
                    adjustMode = 0;
                }
                actionType = 2;
                break;
            case R.ViewIds.set_mode:
                // Mode cycles 0 to 4 and wraps 4 back to 0. Fan speed below cycles 0 to 3 and
                // direction 0 to 4 the same way. Unlike temperature, these three do not check the
                // power state.
                if (rcState.mAcState.mMode == 4) {
                    rcState.mAcState.mMode = 0;
                } else {
                    rcState.mAcState.mMode++;
                }
                refreshIcons(rcState, modeImg, windDirImg, windSpeedImg);
                adjustMode = 0;
                actionType = 1;
                break;
            case R.ViewIds.set_wind_speed:
                if (rcState.mAcState.mSpeed == 3) {
                    rcState.mAcState.mSpeed = 0;
                } else {
                    rcState.mAcState.mSpeed++;
                }
                refreshIcons(rcState, modeImg, windDirImg, windSpeedImg);
                adjustMode = 0;
                actionType = 3;
                break;
            case R.ViewIds.set_wind_dir:
                if (rcState.mAcState.mDirection == 4) {
                    rcState.mAcState.mDirection = 0;
                } else {
                    rcState.mAcState.mDirection++;
                }
                refreshIcons(rcState, modeImg, windDirImg, windSpeedImg);
                adjustMode = 0;
                actionType = 4;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView finds the views. The title is set after initView
        // because the toolbar field is assigned there. Global.addActionDev must already be set,
        // because its name is read here.
        setContentView(R.layout.activity_action_air_condition_layout);
        initView();
        toolbar.setMainTitle(Global.addActionDev.mName);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int h = v.getHeight();
        int w = v.getWidth();
        // Only ACTION_DOWN is examined. A touch inside the view goes to zone 1 if y is at most
        // half the height under integer division. For example, with h=200, y=100 gives zone 1 and
        // y=101 gives zone 2. A touch outside the view leaves the previous zone.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x >= 0 && x <= w && y >= 0 && y <= h) {
                if (y <= h / 2) {
                    touchZone = 1;
                } else {
                    touchZone = 2;
                }
            }
        }
        // Returning false leaves the event to the view, so its click listener still fires after
        // this.
        return false;
    }


    public void setupView() {
        // Loads the state for the current home and device. A missing state, or any power value
        // other than 0, shows the off panel with "--". Otherwise it shows the stored temperature
        // and icons.
        rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
        if (rcState == null || rcState.mAcState.mPowerState != 0) {
            temTv.setText("--" + getString(R.string.text_ir_lib_temperature_letter));
            dashboard.setVisibility(View.GONE);
            offPanel.setVisibility(View.VISIBLE);
        } else {
            dashboard.setVisibility(View.VISIBLE);
            offPanel.setVisibility(View.GONE);
            temTv.setText(rcState.mAcState.mTemperature + getString(R.string.text_ir_lib_temperature_letter));
            refreshIcons(rcState, modeImg, windDirImg, windSpeedImg);
        }
    }

    /*
     * 修改或者重新初始化图形显示
     * */
    public void refreshIcons(RcStateInfo state, ImageView modeImg, ImageView windDirImg, ImageView windSpeedImg) {
        // Each switch covers only its known values: five modes, five directions and four fan
        // speeds. Any other value leaves that image's previous drawable in place.
        switch (state.mAcState.mMode) {
            case 0:
                modeImg.setImageResource(R.drawable.irlib_ac_model_auto);
                break;
            case 1:
                modeImg.setImageResource(R.drawable.irlib_ac_model_cold);
                break;
            case 2:
                modeImg.setImageResource(R.drawable.irlib_ac_model_wet);
                break;
            case 3:
                modeImg.setImageResource(R.drawable.irlib_ac_model_wind);
                break;
            case 4:
                modeImg.setImageResource(R.drawable.irlib_ac_model_heat);
                break;
        }
        switch (state.mAcState.mDirection) {
            case 0:
                windDirImg.setImageResource(R.drawable.irlib_ac_dir_auto);
                break;
            case 1:
                windDirImg.setImageResource(R.drawable.irlib_ac_dir_1);
                break;
            case 2:
                windDirImg.setImageResource(R.drawable.irlib_ac_dir_2);
                break;
            case 3:
                windDirImg.setImageResource(R.drawable.irlib_ac_dir_3);
                break;
            case 4:
                windDirImg.setImageResource(R.drawable.irlib_ac_dir_4);
                break;
        }
        switch (state.mAcState.mSpeed) {
            case 0:
                windSpeedImg.setImageResource(R.drawable.irlib_ac_wind_speed_auto);
                break;
            case 1:
                windSpeedImg.setImageResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                windSpeedImg.setImageResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                windSpeedImg.setImageResource(R.drawable.irlib_ac_wind_speed3);
                break;
        }
    }

    private void changeTemperature(int mode, TextView tv) {
        // Mode 1 adds a degree and mode 2 removes one. Any other mode leaves the value alone but
        // still rewrites the text. Callers enforce the 16 to 30 bounds before calling.
        switch (mode) {
            case 1:          // 加一度
                rcState.mAcState.mTemperature++;
                break;
            case 2:         // 减一度
                rcState.mAcState.mTemperature--;
                break;
        }
        // 更新视图
        tv.setText("" + rcState.mAcState.mTemperature + getString(R.string.text_ir_lib_temperature_letter));
    }


    private void finishWithResult(String dbValue, String irValue) {
        // The caller receives the stored value string under "value" and the IR string under
        // "irData", with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("value", dbValue);
        intent.putExtra("irData", irValue);
        setResult(RESULT_OK, intent);
        finish();
    }
}
