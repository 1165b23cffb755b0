/*
 * Lets the user set an air-conditioner panel's target state (power, mode, fan speed and
 * temperature) and saves it as a macro action. setupView takes the starting state from the edited
 * macro entry, from Global.tempAction or from the device's live state. The buttons then change the
 * shared panelState field in place, and the text views and updateIcons mirror it. Temperature taps
 * rely on onTouch, which runs first and records which half of the button was pressed. The
 * toolbar's right text encodes panelState and, depending on the intent flags, writes it into
 * Global.macroFullInfo, parks it in Global.tempAction or opens ActionSetInfoActivity.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.AcPanelStateInfo;
import com.gl.ActionInfo;
import com.gl.MacroActionType;
import com.gl.SlaveType;
import com.jiale.home.R;

import java.util.ArrayList;

public class AcPanelActionSetActivity extends BaseActivity implements View.OnTouchListener {

    private TextView tempText, indoorTempText;
    private ImageView modeImg, windSpeedImg;
    private CommonToolbar toolbar;

    /**
     * Working state that every button edits. It is null when the source gave no state, and then
     * all buttons and the save do nothing.
     */
    private AcPanelStateInfo panelState;

    private boolean isEdit, isChangeAction;
    private boolean isInsertAction = false;
    private int editPos;

    /**
     * 1 when the last press on the temperature button landed in its upper half, 2 for the lower
     * half, and 0 before any press.
     */
    private int touchZone;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        tempText = (TextView) findViewById(R.id.set_tem_tv);
        indoorTempText = (TextView) findViewById(R.id.set_indoor_tem_tv);
        modeImg = (ImageView) findViewById(R.id.mode_img);
        windSpeedImg = (ImageView) findViewById(R.id.wind_speed_img);
        // These locals are the tappable buttons. The fields modeImg and windSpeedImg are the
        // display icons that updateIcons changes.
        ImageView powerImg = (SelectorImageView) findViewById(R.id.switch_img);
        ImageView windSpeedBtn = (SelectorImageView) findViewById(R.id.set_wind_speed);
        ImageView modeBtn = (SelectorImageView) findViewById(R.id.set_mode);
        ImageView tempImg = (SelectorImageView) findViewById(R.id.set_tem_hum_img);
        dashboard = (LinearLayout) findViewById(R.id.dashboard);
        //关闭时空调面板显示
        offPanelText = (TextView) findViewById(R.id.off_panel);

        powerImg.setOnClickListener(this);
        modeBtn.setOnClickListener(this);
        windSpeedBtn.setOnClickListener(this);
        tempImg.setOnClickListener(this);
        tempImg.setOnTouchListener(this);

        toolbar.setRightClick(new CommonToolbar.CommonRightClickListener() {
            @Override
            public void rightTextClick() {
                // Nothing can be saved until a state exists, so the toolbar does nothing if
                // setupView got null.
                if (panelState == null) {
                    return;
                }
                // Builds a fresh info object from the current fields and encodes it. When power is
                // off, the mode, speed and temperatures last held are still encoded with it.
                AcPanelStateInfo panelInfo = new AcPanelStateInfo(panelState.mPower,
                        panelState.mMode, panelState.mSpeed, panelState.mTemperature,
                        panelState.mRoomTemperature);
                String value = Global.soLib.actionUtil.acPanelValue(panelInfo);
                ActionInfo actionInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId,
                        value, 0, MacroActionType.DEVICE, "", "", 0, "", "", "", new ArrayList<>(), 0);
                // Only macro actions are handled here. An edit that is also a change replaces the
                // entry at editPos and returns. Otherwise the action waits in Global.tempAction
                // for the caller, or for the info screen opened with request code 10.
                if (isEdit && isChangeAction) {
                    Global.macroFullInfo.mActions.set(editPos, actionInfo);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Global.tempAction = actionInfo;
                    if (isChangeAction) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Intent intent = new Intent(AcPanelActionSetActivity.this, ActionSetInfoActivity.class);
                        intent.putExtra("isInsertAction", isInsertAction);
                        startActivityForResult(intent, 10);
                    }
                }
            }
        });
        if (isEdit || isChangeAction) {
            toolbar.setRightText(getString(R.string.text_finish));
        } else {
            toolbar.setRightText(getString(R.string.text_next));
        }

        // setupView uses the views found above, so this call has to stay last.
        setupView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen too once the info screen reports a finished save, so the caller
        // receives RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 10) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.switch_img:
                if (panelState == null) {
                    break;
                }
                // Turning power off hides the dashboard but keeps temperature, mode and speed in
                // panelState, so turning it back on shows the earlier values.
                if (panelState.mPower) {
                    //原来开，现在要关
                    panelState.mPower = false;
                    tempText.setText("--");
                    indoorTempText.setText("--");
                    dashboard.setVisibility(View.GONE);
                    //关闭时空调面板显示
                    offPanelText.setVisibility(View.VISIBLE);
                } else {
                    //原来关，现在要开
                    panelState.mPower = true;
                    dashboard.setVisibility(View.VISIBLE);
                    //关闭时空调面板显示
                    offPanelText.setVisibility(View.GONE);
                    tempText.setText(String.valueOf(panelState.mTemperature));
                    indoorTempText.setText(String.valueOf(panelState.mRoomTemperature));
                    updateIcons(panelState, modeImg, windSpeedImg);
                }
                break;
            case R.id.set_tem_hum_img:
                if (panelState != null && panelState.mPower) {
                    // touchZone is set by onTouch, which sees ACTION_DOWN before this click fires.
                    // The upper half raises the temperature and anything else lowers it, within 16
                    // to 30. At 30 an upper tap does nothing, and at 16 a lower tap does nothing.
                    if (touchZone == 1) {
                        if (panelState.mTemperature < 30) {
                            panelState.mTemperature++;
                            tempText.setText(String.valueOf(panelState.mTemperature));
                        }
                    } else {
                        if (panelState.mTemperature > 16) {
                            panelState.mTemperature--;
                            tempText.setText(String.valueOf(panelState.mTemperature));
                        }
                    }
                }
                break;
            case R.id.set_wind_speed:
                if (panelState != null && panelState.mPower) {
                    // Speed steps 1, 2, 3 and then wraps. AIR_CON_PANEL_2 wraps to 0, which
                    // updateIcons shows as the auto icon, and other panels wrap to 1. For example,
                    // from 2 a tap gives 3, and from 3 it gives 0 or 1.
                    if (panelState.mSpeed == 3) {
                        if (Global.addActionDev.getSlaveType() == SlaveType.AIR_CON_PANEL_2) {
                            panelState.mSpeed = 0;
                        } else {
                            panelState.mSpeed = 1;
                        }
                    } else {
                        panelState.mSpeed++;
                    }
                    updateIcons(panelState, modeImg, windSpeedImg);
                }
                break;
            case R.id.set_mode:
                if (panelState != null && panelState.mPower) {
                    // Mode 1 goes to 0 and any other value goes to 1, so taps only toggle between
                    // these two.
                    if (panelState.mMode == 1) {
                        panelState.mMode = 0;
                    } else {
                        panelState.mMode = 1;
                    }
                    updateIcons(panelState, modeImg, windSpeedImg);
                }
                break;
            default:
                break;

        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Relaunches with the same extras and forwards the result. The new instance rebuilds
        // panelState from its source, so any changes not yet saved are dropped.
        startActivity(new Intent(AcPanelActionSetActivity.this, getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_ac_panel_layout);
        Intent intent = getIntent();
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        if (isEdit || isChangeAction) {
            // editPos defaults to 0 when absent and is read only in these two modes.
            editPos = intent.getIntExtra("editPos", 0);
        }
        initView();

        // This runs after initView because the toolbar field is assigned there.
        toolbar.setMainTitle(Global.addActionDev.mName);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewHeight = v.getHeight();
        int viewWidth = v.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                // A press outside the view's bounds leaves touchZone unchanged.
                if (eventX >= 0 && eventX <= viewWidth && eventY >= 0 && eventY <= viewHeight) {
                    // The midline counts as the upper half. With a height of 100, y 50 gives zone
                    // 1 and y 51 gives zone 2.
                    if (eventY <= viewHeight / 2) {
                        touchZone = 1;
                    } else {
                        touchZone = 2;
                    }
                }
                break;
            default:
                break;

        }

        // Returning false leaves the event unconsumed, so the click listener still fires and reads
        // the zone just stored.
        return false;
    }

    //关闭时空调面板显示
    private TextView offPanelText;
    private LinearLayout dashboard;

    public void setupView() {
        // isEdit takes priority over isChangeAction. With both set, the state is decoded from the
        // saved macro entry at editPos, not from Global.tempAction.
        if (isEdit) {
            //编辑时显示已保存的状态
            panelState = Global.soLib.actionUtil.acPanelState(Global.macroFullInfo.mActions.get(editPos).mValue);
        } else if (isChangeAction) {
            panelState = Global.soLib.actionUtil.acPanelState(Global.tempAction.mValue);
        } else {
            // For a new action, the starting state is the device's current state, read from the
            // native slave handle.
            panelState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId).getAcPanelState();
        }

        // A null state shows the same off panel as power off.
        if (panelState == null || !panelState.mPower) {
            tempText.setText("--");
            indoorTempText.setText("--");
            //关闭时空调面板显示
            dashboard.setVisibility(View.GONE);
            offPanelText.setVisibility(View.VISIBLE);
        } else {
            //关闭时空调面板显示
            dashboard.setVisibility(View.VISIBLE);
            offPanelText.setVisibility(View.GONE);
            tempText.setText(String.valueOf(panelState.mTemperature));
            indoorTempText.setText(String.valueOf(panelState.mRoomTemperature));
            updateIcons(panelState, modeImg, windSpeedImg);
        }
    }

    public void updateIcons(AcPanelStateInfo panelState, ImageView modeImg, ImageView windSpeedImg) {
        if (Global.addActionDev.getSlaveType() == SlaveType.AIR_CON_PANEL_2) {
            TextView modeState = (TextView) findViewById(R.id.mode_state);
            modeImg.setImageResource(R.drawable.irlib_ac_model_cold);
            switch (panelState.mMode) {
                case 0:
                    modeState.setText(getString(R.string.text_ac_mode_cold) + " I");
                    break;
                case 1:
                    modeState.setText(getString(R.string.text_ac_mode_cold) + " II");
                    break;
            }
        } else {
            switch (panelState.mMode) {
                case 0:
                    modeImg.setImageResource(R.drawable.irlib_ac_model_cold);
                    break;
                case 1:
                    modeImg.setImageResource(R.drawable.irlib_ac_model_heat);
                    break;
            }
        }

        // Speeds 1 to 3 have their own icons. Any other value, such as the 0 that AIR_CON_PANEL_2
        // wraps to, shows the auto icon.
        switch (panelState.mSpeed) {
            case 1:
                windSpeedImg.setImageResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                windSpeedImg.setImageResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                windSpeedImg.setImageResource(R.drawable.irlib_ac_wind_speed3);
                break;
            default:
                windSpeedImg.setImageResource(R.drawable.irlib_ac_model_auto);
                break;
        }


    }

}
