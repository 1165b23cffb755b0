/*
 * Shows an air-conditioner panel driven by one cached RcStateInfo that the native handle returns
 * for the global home and device. refreshState reloads that state on start and on each
 * thinkerSubStateOk broadcast, switches between the dashboard and the off panel, and redraws the
 * temperature and icons. A click edits the cached state in place (cycling mode, direction or
 * speed, toggling power, stepping temperature), records a command type and value, and hands the
 * whole state to ChannelCodeLoader.sendCommand. Temperature presses depend on onTouch having
 * already recorded which half of the button was pressed.
 */
package app.remote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseBottomSheetDialogFragment;
import app.command.ChannelCodeLoader;
import app.util.ToastUtil;
import app.util5.DeviceConfig;

import com.sylarex.old.data.Global;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.CompanyType;
import com.gl.DbAcCtrlInfo;
import com.gl.RcStateInfo;
import com.google.gson.Gson;
import com.jiale.home.R;

import java.util.Objects;

/**
 * Implements OnTouchListener only so the temperature button can report where it was pressed before
 * its click runs.
 */
public class AirConDialog extends BaseBottomSheetDialogFragment implements View.OnTouchListener {
    private RelativeLayout dashboardContainer;
    private TextView temText;
    private ImageView modeImg;
    private ImageView windSpeedImg;
    private ImageView windDirImg;
    private TextView modeText;
    private TextView windSpeedText;
    private TextView windDirText;
    /**
     * 1 after a press on the upper half of the temperature button, 2 after one on the lower half;
     * it keeps its value between presses.
     */
    private int touchZone;
    /**
     * Edited in place by onClick and replaced whole by refreshState, so local edits last until the
     * next refresh.
     */
    private RcStateInfo rcState;

    // commandType: 0 power, 1 mode, 2 temperature, 3 wind speed, 4 wind direction
    private int commandType, commandValue;
    /**
     * Exactly one of dashboard and offPanel is visible after each refreshState.
     */
    private LinearLayout dashboard;
    private TextView offPanel;

    /**
     * Maps mode 0 to 4, direction 0 to 4 and speed 0 to 3 to drawables; these ranges match the
     * cycles in onClick, and any other value leaves the previous image.
     */
    private void updateIcons(RcStateInfo rcState, ImageView modeImg, ImageView windDirImg, ImageView windSpeedImg) {
        switch (rcState.mAcState.mMode) {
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
            default:
                break;
        }
        switch (rcState.mAcState.mDirection) {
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
            default:
                break;
        }
        switch (rcState.mAcState.mSpeed) {
            case 0:
                windSpeedImg.setImageResource(R.drawable.irlib_ac_model_auto);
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
            default:
                break;
        }
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        switch (Objects.requireNonNull(intent.getAction())) {
            // Only this action is acted on; every other action falls through to the empty default.
            case "thinkerSubStateOk":
                refreshState();
                break;
            default:
                break;
        }
    }

    /**
     * Power state 0 shows the dashboard and 1 shows the off panel. A null state also shows the off
     * panel, and onClick then sends nothing.
     */
    public void refreshState() {
        rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // Logs the whole state as JSON at error level on each refresh.
        Log.e("AirConBottomSheetDialog", "setupView: acState = " + new Gson().toJson(rcState));
        // The null check runs first, so a missing state never reaches getAcState.
        if (rcState != null && rcState.getAcState().getPowerState() == 0) {
            dashboard.setVisibility(View.VISIBLE);
            offPanel.setVisibility(View.GONE);
            // Shows the number followed by the unit string, for example 26 and the unit letter.
            temText.setText(rcState.getAcState().getTemperature() + getContext().getString(R.string.text_ir_lib_temperature_letter));
            // For the TAIITSU company type the "on" background and a themed tint on the switch are
            // applied; the off branch restores the plain background and clears the tint.
            if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
                dashboardContainer.setBackground(getResources().getDrawable(R.drawable.dash_broad_bg_sel));
                ImageView switchImg = bodyView.findViewById(R.id.switch_img);
                switchImg.setColorFilter(getResources().getColor(R.color.app_theme));
            }
            updateIcons(rcState, modeImg, windDirImg, windSpeedImg);
        } else {
            // Placeholder dashes stand in for the temperature while the unit is off or its state
            // is unknown.
            temText.setText("--" + getContext().getString(R.string.text_ir_lib_temperature_letter));
            dashboard.setVisibility(View.GONE);
            offPanel.setVisibility(View.VISIBLE);
            if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
                dashboardContainer.setBackground(getResources().getDrawable(R.drawable.dash_broad_bg));
                ImageView switchImg = bodyView.findViewById(R.id.switch_img);
                switchImg.clearColorFilter();

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a state nothing is edited or sent.
        if (rcState == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.set_mode:
                // Mode cycles 0, 1, 2, 3, 4, then back to 0.
                int mode = rcState.mAcState.mMode;
                if (mode == 4) {
                    rcState.mAcState.mMode = 0;
                } else {
                    rcState.mAcState.mMode = mode + 1;
                }
                commandType = 1;
                commandValue = 0;
                break;
            case R.id.set_tem_hum_img:
                // Power state 1 is the state refreshState shows as off, so temperature presses
                // then return without sending.
                if (rcState.mAcState.mPowerState == 1) {
                    return;
                }
                // 此处设置温度 湿度
                if (touchZone == 1) {
                    if (rcState.mAcState.mTemperature < 30) {
                        rcState.mAcState.mTemperature++;
                    }
                    commandValue = 1;
                } else if (touchZone == 2) {
                    if (rcState.mAcState.mTemperature > 16) {
                        rcState.mAcState.mTemperature--;
                    }
                    commandValue = 0;
                }
                commandType = 2;
                break;
            case R.id.set_wind_dir:
                // Direction cycles 0 to 4 and wraps to 0, for example 4 becomes 0.
                int dir = rcState.mAcState.mDirection;
                if (dir == 4) {
                    rcState.mAcState.mDirection = 0;
                } else {
                    rcState.mAcState.mDirection = dir + 1;
                }
                commandType = 4;
                commandValue = 0;
                break;
            case R.id.set_wind_speed:
                // Speed cycles 0 to 3 and wraps, so 3 becomes 0.
                int speed = rcState.mAcState.mSpeed;
                if (speed == 3) {
                    rcState.mAcState.mSpeed = 0;
                } else {
                    rcState.mAcState.mSpeed = speed + 1;
                }
                commandType = 3;
                commandValue = 0;
                break;
            case R.id.switch_img:
                // Flips power between 1 and 0; going from 1 to 0 turns the unit on in the sense
                // refreshState uses.
                if (rcState.getAcState().getPowerState() == 1) {
                    rcState.mAcState.mPowerState = 0;
                } else {
                    rcState.mAcState.mPowerState = 1;
                }
                commandType = 0;
                commandValue = 0;
                break;
            default:
                break;
        }
        // A file id of 0 shows a toast and sends nothing, but the edit above is already in rcState
        // and remains until the next refresh.
        if (rcState.mFileId == 0) {
            ToastUtil.showToastRes(getContext(), R.string.text_ctr_fial_need_updata);
            return;
        }
        // The full edited state goes along with the type and value, so the sender can use every
        // current setting.
        ChannelCodeLoader.sendCommand(getContext(), rcState, commandType, Global.homeInfo.mHomeId, Global.deviceInfo, commandValue);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onStart() {
        super.onStart();
        // Views are looked up again on every onStart, since the fields are filled only here.
        dashboardContainer = bodyView.findViewById(R.id.dashboardContainer);
        temText = bodyView.findViewById(R.id.tem_tv);
        modeImg = bodyView.findViewById(R.id.mode_img);
        windSpeedImg = bodyView.findViewById(R.id.wind_speed_img);
        windDirImg = bodyView.findViewById(R.id.wind_dir_img);
        modeText = bodyView.findViewById(R.id.mode_tv);
        windSpeedText = bodyView.findViewById(R.id.wind_speed_tv);
        windDirText = bodyView.findViewById(R.id.wind_dir_tv);
        SelectorImageView switchImg = bodyView.findViewById(R.id.switch_img);
        SelectorImageView windSpeed = bodyView.findViewById(R.id.set_wind_speed);
        SelectorImageView mode = bodyView.findViewById(R.id.set_mode);
        SelectorImageView windDir = bodyView.findViewById(R.id.set_wind_dir);
        SelectorImageView tem = bodyView.findViewById(R.id.set_tem_hum_img);
        dashboard = bodyView.findViewById(R.id.dashboard);
        offPanel = bodyView.findViewById(R.id.off_panel);
        switchImg.setOnClickListener(this);
        mode.setOnClickListener(this);
        windSpeed.setOnClickListener(this);
        windDir.setOnClickListener(this);
        tem.setOnClickListener(this);
        // The touch listener runs before the click listener for the same press, so touchZone is
        // set before onClick reads it.
        tem.setOnTouchListener(this);
        // TAIITSU builds tint the icons and texts with the app theme colour.
        if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
            modeImg.setColorFilter(getResources().getColor(R.color.app_theme));
            windSpeedImg.setColorFilter(getResources().getColor(R.color.app_theme));
            windDirImg.setColorFilter(getResources().getColor(R.color.app_theme));
            temText.setTextColor(getResources().getColor(R.color.app_theme));
            modeText.setTextColor(getResources().getColor(R.color.app_theme));
            windSpeedText.setTextColor(getResources().getColor(R.color.app_theme));
            windDirText.setTextColor(getResources().getColor(R.color.app_theme));
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        // The receiver is registered before the first refresh so state updates that arrive later
        // are caught.
        registerReceiver(intentFilter);
        refreshState();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        int height = v.getHeight();
        int width = v.getWidth();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // A press outside the view's bounds leaves the previous touchZone unchanged.
            if (x >= 0 && x <= width && y >= 0 && y <= height) {
                // Halves use integer division: for a height of 120, y from 0 to 60 gives 1 and 61
                // to 120 gives 2.
                if (y <= height / 2) {
                    // 上
                    touchZone = 1;
                } else {
                    // 下
                    touchZone = 2;
                }
            }
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_air_con;
    }
}
