/*
 * Lets the user build an air-conditioner state (power, mode, fan speed, swing direction and
 * temperature) as a scene or timer action for the device in Global.addActionDev. setupView loads
 * the starting DbAcCtrlInfo from one of three sources: an existing entry in the shared macro or
 * timer list, a pending temporary action, or the device's live remote state. The buttons then
 * change that object and record which control was pressed last. The toolbar's right button turns
 * the settings into an action value plus IR data through one of two loaders. saveAction then
 * writes the result into the shared Global lists or temporaries and either finishes or opens
 * ActionSetInfoActivity.
 */
package com.sylarex.smartPartner.main.scene.action;

import app.command.ChannelCodeLoader;
import app.command.RemoteCtrlHelper;
import callback.StringCallback;
import app.util.LoadingDialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.gl.ActionInfo;
import com.gl.DbAcCtrlInfo;
import com.gl.MacroActionType;
import com.gl.RcStateInfo;
import com.gl.SmartPiTimerAction;
import com.jiale.home.R;

import java.util.ArrayList;

public class AirConditionActionSetActivity extends BaseActivity implements View.OnTouchListener {

    private CommonToolbar toolbar;
    private ImageView modeImg, windSpeedImg, windDirImg;
    private TextView temTv;
    /**
     * isEdit takes an existing list entry at editPos as the source, and isChangeAction replaces an
     * entry or returns a changed temporary. isSmartTimingAction picks the timer lists instead of
     * the macro lists.
     */
    private boolean isEdit, isInsertAction = false, isChangeAction = false, isSmartTimingAction = false;
    /**
     * lastControl records the last control pressed: 0 power, 1 mode, 2 temperature, 3 fan speed, 4
     * direction. tempAdjustUp is 1 only when that press raised the temperature. touchArea is 1 for
     * the upper half of the temperature button and 2 for the lower half, and onTouch sets it
     * before the click arrives.
     */
    private int touchArea, editPos, lastControl, tempAdjustUp;
    /**
     * Working settings, edited in place by the buttons; when the source value could not be decoded
     * this is null, and then every control and the right button do nothing.
     */
    private DbAcCtrlInfo acCtrlInfo;
    private RcStateInfo rcStateInfo;
    private LinearLayout dashboard;
    private TextView offPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_air_condition_layout);
        Intent intent = getIntent();
        intent.getBooleanExtra("isAuto", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isInsertAction = getIntent().getBooleanExtra("isInsertAction", false);
        isChangeAction = getIntent().getBooleanExtra("isChangeAction", false);
        isSmartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);
        // editPos indexes the macro or timer action list and is read only in these modes;
        // otherwise it stays 0.
        if (isEdit || isChangeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }

        initView();
        toolbar.setMainTitle(Global.addActionDev.mName);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        temTv = findViewById(R.id.tem_tv);
        modeImg = findViewById(R.id.mode_img);
        windSpeedImg = findViewById(R.id.wind_speed_img);
        windDirImg = findViewById(R.id.wind_dir_img);
        SelectorImageView onOffCtrlImgV = findViewById(R.id.switch_img);
        SelectorImageView speedCtrlImgV = findViewById(R.id.set_wind_speed);
        SelectorImageView modeCtrlImgV = findViewById(R.id.set_mode);
        SelectorImageView dirCtrlImgV = findViewById(R.id.set_wind_dir);
        SelectorImageView temCtrlImgV = findViewById(R.id.set_tem_hum_img);

        dashboard = (LinearLayout) findViewById(R.id.dashboard);
        offPanel = (TextView) findViewById(R.id.off_panel);
        onOffCtrlImgV.setOnClickListener(this);
        modeCtrlImgV.setOnClickListener(this);
        speedCtrlImgV.setOnClickListener(this);
        dirCtrlImgV.setOnClickListener(this);
        temCtrlImgV.setOnClickListener(this);
        // The touch listener does not consume the event, so the same press still reaches onClick,
        // which reads the half recorded by onTouch.
        temCtrlImgV.setOnTouchListener(this);

        toolbar.setRightClick(() -> {
            if (acCtrlInfo == null) {
                return;
            }
            // This assumes setupView left rcStateInfo non-null; the action state
            // copies the device identity from rcStateInfo but takes its AC settings from the
            // edited acCtrlInfo.
            RcStateInfo state = rcStateInfo;
            RcStateInfo actionState = new RcStateInfo(state.mHostDeviceId, state.mOnline, state.mCtrlId,
                    state.mFileId, state.mCarrier, acCtrlInfo);
            // The value string is computed now, before the asynchronous IR lookup, so it reflects
            // the settings at the moment of the tap even if they change before the callback runs.
            final String actionValue = Global.soLib.actionUtil.getDBACValueString(acCtrlInfo);

            // Devices whose file id is 10000 or above go through RemoteCtrlHelper with the
            // last-pressed control. Lower ids use ChannelCodeLoader, which also receives the
            // temperature direction. Either path hands the IR data to saveAction.
            if (actionState.mFileId >= 10000) {
                Log.e("LibRcRemoteCtrlHelper", "rightClick: acState.mFileId >= 10000");
                RemoteCtrlHelper remoteCtrlHelper = new RemoteCtrlHelper(this, lastControl, Global.addActionDev, actionState, new RemoteCtrlHelper.RemoteCallback() {
                    @Override
                    public void onIrDataReceived(String irData, byte[] irDataBytes) {
                        saveAction(actionValue, irData);
                        Log.e("LibRcRemoteCtrlHelper", "rightClick: irData = " + irData);
                    }

                    @Override
                    public void onIrDataFailed(String error) {
                        // On failure nothing is saved and the screen stays open for another try.
                        LoadingDialog.dismiss();
                    }
                });
                remoteCtrlHelper.start();
            } else {
                Log.e("LibRcRemoteCtrlHelper", "rightClick: acState.mFileId < 10000");
                ChannelCodeLoader.load(this, actionState, lastControl, tempAdjustUp,
                        new StringCallback() {
                            @Override
                            public void onResult(String irData) {
                                saveAction(actionValue, irData);
                            }
                        });
            }
        });

        // The label reads Next when a new action is being added and Finish when an existing one is
        // edited or changed.
        if (!isEdit && !isChangeAction) {
            toolbar.setRightText(getString(R.string.text_next));
        } else {
            toolbar.setRightText(getString(R.string.text_finish));
        }
        // setupView has to run after the views are looked up, because it writes into temTv,
        // dashboard and offPanel.
        setupView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is ActionSetInfoActivity. When it confirms, the confirmation is passed up to
        // the caller and this screen closes too; a cancel keeps this screen open.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Nothing can be edited until setupView has produced settings.
        if (acCtrlInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.switch_img:
                // A power state of 1 shows the off panel and 0 shows the dashboard, so this branch
                // switches the unit on and redraws the current settings.
                if (acCtrlInfo.mPowerState == 1) {
                    acCtrlInfo.mPowerState = 0;
                    dashboard.setVisibility(View.VISIBLE);
                    offPanel.setVisibility(View.GONE);
                    temTv.setText(acCtrlInfo.mTemperature
                            + getString(R.string.text_ir_lib_temperature_letter));
                    updateStateIcons(acCtrlInfo, modeImg, windDirImg, windSpeedImg);
                } else {
                    acCtrlInfo.mPowerState = 1;
                    temTv.setText("--" + getString(R.string.text_ir_lib_temperature_letter));
                    dashboard.setVisibility(View.GONE);
                    offPanel.setVisibility(View.VISIBLE);
                }
                // A power change clears any earlier temperature direction.
                tempAdjustUp = 0;
                lastControl = 0;
                break;

            case R.id.set_mode:
                int mode = acCtrlInfo.mMode;
                // Modes cycle through 0 to 4 and wrap, so mode 4 becomes 0, which updateStateIcons
                // draws as auto.
                if (mode == 4) {
                    acCtrlInfo.mMode = 0;
                } else {
                    acCtrlInfo.mMode = mode + 1;
                }
                updateStateIcons(acCtrlInfo, modeImg, windDirImg, windSpeedImg);
                tempAdjustUp = 0;
                lastControl = 1;
                break;

            case R.id.set_wind_speed:
                int windSpeed = acCtrlInfo.mSpeed;
                // Fan speed cycles through 0 to 3, so 3 wraps to 0.
                if (windSpeed == 3) {
                    acCtrlInfo.mSpeed = 0;
                } else {
                    acCtrlInfo.mSpeed = windSpeed + 1;
                }
                updateStateIcons(acCtrlInfo, modeImg, windDirImg, windSpeedImg);
                tempAdjustUp = 0;
                lastControl = 3;
                break;

            case R.id.set_wind_dir:
                int windDir = acCtrlInfo.mDirection;
                // Direction cycles through 0 to 4, so 4 wraps to 0.
                if (windDir == 4) {
                    acCtrlInfo.mDirection = 0;
                } else {
                    acCtrlInfo.mDirection = windDir + 1;
                }
                updateStateIcons(acCtrlInfo, modeImg, windDirImg, windSpeedImg);
                tempAdjustUp = 0;
                lastControl = 4;
                break;

            case R.id.set_tem_hum_img:
                //关闭后，暂时禁用本控制
                if (acCtrlInfo.mPowerState == 1) {
                    return;
                }
                // The temperature is kept within 16 to 30. At 30, a press on the upper half leaves
                // the value unchanged but still marks an upward change; at 16, the lower half
                // likewise changes nothing. If touchArea is still 0, neither branch runs, yet
                // lastControl is still set to 2.
                if (touchArea == 1) {
                    if (acCtrlInfo.mTemperature < 30) {
                        changeTemperature(1, temTv);
                    }
                    tempAdjustUp = 1;
                } else if (touchArea == 2) {
                    if (acCtrlInfo.mTemperature > 16) {
                        changeTemperature(2, temTv);
                    }
                    tempAdjustUp = 0;
                }
                lastControl = 2;
                break;

            default:
                break;
        }
    }

    /**
     * Type 1 raises and type 2 lowers the temperature by one degree; any other type only redraws
     * the label. The caller checks the 16 to 30 limits before calling.
     */
    private void changeTemperature(int type, TextView temTv) {
        switch (type) {
            case 1:
                acCtrlInfo.mTemperature++;
                break;

            case 2:
                acCtrlInfo.mTemperature--;
                break;
        }
        temTv.setText(acCtrlInfo.mTemperature
                + getString(R.string.text_ir_lib_temperature_letter));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int h = v.getHeight();
        int w = v.getWidth();
        // Only ACTION_DOWN records the area, and a down outside the view bounds keeps the previous
        // value. The split uses integer division: for h = 101, h / 2 is 50, so a touch at y = 50
        // counts as the upper half.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if ((x >= 0) && (x <= w) && (y >= 0) && (y <= h)) {
                if (y <= h / 2) {
                    touchArea = 1;
                } else {
                    touchArea = 2;
                }
            }
        }
        // Returning false leaves the event unconsumed so the click listener still fires.
        return false;
    }

    public void setupView() {
        // rcStateInfo is fetched in every mode because the right button later copies the host id,
        // online flag, control id, file id and carrier from it.
        rcStateInfo = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
        // Edit mode decodes the stored value of the entry at editPos, and change mode decodes the
        // pending temporary action. Otherwise the settings start from the device's live AC state.
        if (isEdit) {
            if (isSmartTimingAction) {
                acCtrlInfo = Global.soLib.actionUtil.getDBACValue(Global.smartPiTimerFull.mActionList.get(editPos).mValue);
            } else {
                acCtrlInfo = Global.soLib.actionUtil.getDBACValue(Global.macroFullInfo.mActions.get(editPos).mValue);
            }
        } else {
            if (isChangeAction) {
                if (isSmartTimingAction) {
                    acCtrlInfo = Global.soLib.actionUtil.getDBACValue(Global.tempSmartPiTimerAction.mValue);
                } else {
                    acCtrlInfo = Global.soLib.actionUtil.getDBACValue(Global.tempAction.mValue);
                }
            } else {
                // This path reads rcStateInfo.mAcState, so it needs a non-null live state for the
                // device.
                acCtrlInfo = new DbAcCtrlInfo(rcStateInfo.mAcState.mPowerState, rcStateInfo.mAcState.mMode,
                        rcStateInfo.mAcState.mTemperature, rcStateInfo.mAcState.mSpeed,
                        rcStateInfo.mAcState.mDirection);
            }
        }
        // A null acCtrlInfo is shown like the off state, and the click handlers ignore it.
        if (acCtrlInfo != null) {
            if (acCtrlInfo.mPowerState == 0) {
                dashboard.setVisibility(View.VISIBLE);
                offPanel.setVisibility(View.GONE);
                temTv.setText(
                        acCtrlInfo.mTemperature + getString(R.string.text_ir_lib_temperature_letter));
                updateStateIcons(acCtrlInfo, modeImg, windDirImg, windSpeedImg);
            } else {
                temTv.setText("--" + getString(R.string.text_ir_lib_temperature_letter));
                dashboard.setVisibility(View.GONE);
                offPanel.setVisibility(View.VISIBLE);
            }
        } else {
            temTv.setText("--" + getString(R.string.text_ir_lib_temperature_letter));
            dashboard.setVisibility(View.GONE);
            offPanel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Both an ActionInfo and a SmartPiTimerAction are built, but only the one matching
     * isSmartTimingAction is stored. Edit plus change replaces the entry at editPos and returns
     * OK. Edit alone, or a new action, stores a temporary and opens ActionSetInfoActivity with
     * request 10. Change alone stores the temporary and returns OK so the caller can pick it up.
     */
    private void saveAction(String actionValue, String irData) {
        // is edit ? for is changeAction yes : finish ,no : display next
        ActionInfo tempInfo = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId, actionValue, 0,
                MacroActionType.DEVICE, "", "", 0, "", "", irData,
                new ArrayList<>(), 0);
        SmartPiTimerAction action = new SmartPiTimerAction(Global.addActionDev.mSubId, actionValue, 0, irData);
        if (isEdit) {
            if (isChangeAction) {
                // update
                if (isSmartTimingAction) {
                    Global.smartPiTimerFull.mActionList.set(editPos, action);
                } else {
                    Global.macroFullInfo.mActions.set(editPos, tempInfo);
                }
                setResult(RESULT_OK);
                finish();
            } else {
                if (isSmartTimingAction) {
                    Global.tempSmartPiTimerAction = action;
                } else {
                    Global.tempAction = tempInfo;
                }
                Intent intent = new Intent(AirConditionActionSetActivity.this,
                        ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                startActivityForResult(intent, 10);
            }
        } else {
            if (isSmartTimingAction) {
                Global.tempSmartPiTimerAction = action;
            } else {
                Global.tempAction = tempInfo;
            }
            // A changed action that is not an edit is handed back through the temporaries rather
            // than through a list slot.
            if (isChangeAction) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(AirConditionActionSetActivity.this,
                        ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", isInsertAction);
                intent.putExtra("isSmartTimingAction", isSmartTimingAction);
                startActivityForResult(intent, 10);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On a configuration change the screen restarts itself with its original intent, and the
        // result is forwarded to the caller.
        Intent intent = new Intent(getIntent());
        // Edits not yet saved on this screen are not carried over; the new instance rebuilds
        // acCtrlInfo in setupView from the same source.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A value outside the known range leaves that icon as it was: mode and direction take 0 to 4,
     * and speed takes 0 to 3.
     */
    public void updateStateIcons(DbAcCtrlInfo acCtrlInfo, ImageView modeImgV, ImageView dirImgV, ImageView speedImgV) {
        switch (acCtrlInfo.mMode) {
            case 0:
                modeImgV.setImageResource(R.drawable.irlib_ac_model_auto);
                break;

            case 1:
                modeImgV.setImageResource(R.drawable.irlib_ac_model_cold);
                break;

            case 2:
                modeImgV.setImageResource(R.drawable.irlib_ac_model_wet);
                break;

            case 3:
                modeImgV.setImageResource(R.drawable.irlib_ac_model_wind);
                break;

            case 4:
                modeImgV.setImageResource(R.drawable.irlib_ac_model_heat);
                break;
        }

        switch (acCtrlInfo.mDirection) {
            case 0:
                dirImgV.setImageResource(R.drawable.irlib_ac_dir_auto);
                break;

            case 1:
                dirImgV.setImageResource(R.drawable.irlib_ac_dir_1);
                break;

            case 2:
                dirImgV.setImageResource(R.drawable.irlib_ac_dir_2);
                break;

            case 3:
                dirImgV.setImageResource(R.drawable.irlib_ac_dir_3);
                break;

            case 4:
                dirImgV.setImageResource(R.drawable.irlib_ac_dir_4);
                break;
        }

        switch (acCtrlInfo.mSpeed) {
            case 0:
                speedImgV.setImageResource(R.drawable.irlib_ac_wind_speed_auto);
                break;

            case 1:
                speedImgV.setImageResource(R.drawable.irlib_ac_wind_speed1);
                break;

            case 2:
                speedImgV.setImageResource(R.drawable.irlib_ac_wind_speed2);
                break;

            case 3:
                speedImgV.setImageResource(R.drawable.irlib_ac_wind_speed3);
                break;
        }
    }
}
