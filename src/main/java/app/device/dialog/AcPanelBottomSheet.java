/*
 * Shows an air-conditioner panel's state in a bottom sheet and lets the user change power, mode,
 * fan speed and set temperature. refreshState reads the device's state from
 * Global.soLib.slaveHandle into acPanelState and redraws the views. It runs when the sheet starts
 * and again on each thinkerSubStateOk broadcast. Clicks edit that same acPanelState object in
 * place, redraw at once, then push the whole state through ChannelCodeLoader.sendSlaveState.
 * onTouch runs before the temperature button's click and records which half was pressed, and
 * onClick reads that to choose between raising and lowering.
 */
package app.device.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.command.ChannelCodeLoader;
import app.base.BaseBottomSheetDialogFragment;
import app.util.ToastUtil;

import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AirKeyType;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.AcPanelStateInfo;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.jiale.home.R;

public class AcPanelBottomSheet extends BaseBottomSheetDialogFragment implements View.OnTouchListener {
    /**
     * Last state read by refreshState and edited in place by the click handlers; null when the
     * device reports none, and then every button does nothing.
     */
    private AcPanelStateInfo acPanelState;
    private LinearLayout dashboard;
    private TextView temperatureText;
    private TextView indoorTemperatureText;
    private TextView offPanelText;
    private ImageView modeImage;
    private ImageView windSpeedImage;//  风速档位 显示图片
    /**
     * Half of the temperature button last pressed: 1 is the upper half (raise), 2 the lower half
     * (lower), and 0 before any touch, which onClick treats like the lower half.
     */
    private int touchZone;

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_ac_panel;
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk": {
                refreshState();
                break;
            }
        }
    }


    /**
     * 刷新状态
     */
    public void refreshState() {
        // acPanelState is replaced by the state read here on every refresh, so the sheet shows
        // what the cache now holds rather than earlier local edits.
        SlaveStateInfo info = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        acPanelState = info.getAcPanelState();
        // A missing state and a powered-off panel share one display: dashes for both temperatures
        // and the off text in place of the dashboard.
        if (acPanelState == null || !acPanelState.mPower) {
            temperatureText.setText("--");
            indoorTemperatureText.setText("--");
            dashboard.setVisibility(View.INVISIBLE);
            offPanelText.setVisibility(View.VISIBLE);
        } else {
            dashboard.setVisibility(View.VISIBLE);
            offPanelText.setVisibility(View.INVISIBLE);
            temperatureText.setText(String.valueOf(acPanelState.mTemperature));
            indoorTemperatureText.setText(String.valueOf(acPanelState.mRoomTemperature));
            // 更新图标
            updateModeAndSpeedIcons(acPanelState, modeImage, windSpeedImage);
        }
    }


    /**
     * 根据当前模式和速度更新图标。
     *
     * @param info           空调面板状态信息
     * @param modeView       用于显示模式的ImageView对象
     * @param windSpeedImage 用于显示风速的ImageView对象
     */
    private void updateModeAndSpeedIcons(AcPanelStateInfo info, ImageView modeView, ImageView windSpeedImage) {
        // 对于AIR_CON_PANEL_2设备，设置模式图标为制冷，并更新模式显示文本
        if (Global.deviceInfo.getSlaveType() == SlaveType.AIR_CON_PANEL_2) {
            // For AIR_CON_PANEL_2 the icon stays cold in both modes and the mode shows as text
            // instead: mode 0 gives the cold label plus " I", mode 1 plus " II", and any other
            // mode leaves the text as it was.
            modeView.setImageResource(R.drawable.irlib_ac_model_cold);
            // The label is looked up on each call rather than kept in a field.
            TextView modeTextView = bodyView.findViewById(R.id.mode_state);
            switch (info.mMode) {
                case 0:
                    modeTextView.setText(getString(R.string.text_ac_mode_cold) + " I");
                    break;
                case 1:
                    modeTextView.setText(getString(R.string.text_ac_mode_cold) + " II");
                    break;
            }
        } else {
            // On other panels mode 0 shows the cold icon and 1 the heat icon; any other value
            // leaves the icon unchanged.
            switch (info.mMode) {
                case 0:  // 制冷模式
                    modeView.setImageResource(R.drawable.irlib_ac_model_cold);
                    break;
                case 1: // 制热模式
                    modeView.setImageResource(R.drawable.irlib_ac_model_heat);
                    break;
            }
        }
        // 根据风速更改风速显示图标
        switch (info.mSpeed) {
            case 1:
                windSpeedImage.setImageResource(R.drawable.irlib_ac_wind_speed1); // 风速1
                break;
            case 2: // 风速2
                windSpeedImage.setImageResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3: // 风速3
                windSpeedImage.setImageResource(R.drawable.irlib_ac_wind_speed3);
                break;
            // Speed 0, which AIR_CON_PANEL_2 reaches by cycling past 3, lands here and shows the
            // auto icon.
            default: // 其他风速，显示自动模式图标
                windSpeedImage.setImageResource(R.drawable.irlib_ac_model_auto);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The state is fetched fresh on each click for its online flag and as the object that
        // carries acPanelState when sending.
        SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // While offline only the toast is shown; no local state changes and nothing is sent.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
        } else {
            switch (id) {
                case R.id.switch_img: { // 开关
                    // A null acPanelState ignores the power click, like the other buttons.
                    if (acPanelState == null) {
                        return;
                    }
                    // Flips power locally and redraws the same way refreshState does for each
                    // case, so the sheet reacts before any new state is read.
                    if (acPanelState.mPower) {
                        acPanelState.mPower = false;
                        temperatureText.setText("--");
                        indoorTemperatureText.setText("--");
                        dashboard.setVisibility(View.INVISIBLE);
                        offPanelText.setVisibility(View.VISIBLE);
                    } else {
                        acPanelState.mPower = true;
                        dashboard.setVisibility(View.VISIBLE);
                        offPanelText.setVisibility(View.INVISIBLE);
                        temperatureText.setText(String.valueOf(acPanelState.mTemperature));
                        indoorTemperatureText.setText(String.valueOf(acPanelState.mRoomTemperature));
                        // 更新图标
                        updateModeAndSpeedIcons(acPanelState, modeImage, windSpeedImage);
                    }
                    // The edited panel state is put into the fetched slave state because
                    // sendSlaveState takes that whole object.
                    slaveState.mAcPanelState = acPanelState;
                    ChannelCodeLoader.sendSlaveState(getActivity(), slaveState, AirKeyType.AIR_SWITCH.ordinal(), 0);
                    break;
                }
                case R.id.set_mode: { // 模式
                    // Mode, speed and temperature clicks are ignored while the panel is off or its
                    // state is unknown.
                    if (acPanelState == null || !acPanelState.mPower) {
                        return;
                    }
                    // 0  制冷  1  制热
                    if (acPanelState.mMode == 1) {
                        acPanelState.mMode = 0;
                    } else {
                        acPanelState.mMode = 1;
                    }
                    // 更新图标
                    updateModeAndSpeedIcons(acPanelState,modeImage, windSpeedImage);
                    slaveState.mAcPanelState = acPanelState;
                    ChannelCodeLoader.sendSlaveState(getActivity(), slaveState, AirKeyType.AIR_SWITCH.ordinal(), 0);
                    break;
                }
                case R.id.set_wind_speed: { // 风速
                    if (acPanelState == null || !acPanelState.mPower) {
                        return;
                    }
                    // Fan speed cycles 1, 2, 3, 1 on most panels and 0, 1, 2, 3, 0 on
                    // AIR_CON_PANEL_2. For example, speed 3 becomes 0 on that panel and 1
                    // elsewhere, and speed 0 on another panel steps to 1.
                    if (acPanelState.mSpeed == 3) {
                        if(Global.deviceInfo.getSlaveType() == SlaveType.AIR_CON_PANEL_2){
                            acPanelState.mSpeed = 0;
                        }else {
                            acPanelState.mSpeed = 1;
                        }
                    } else {
                        acPanelState.mSpeed++;
                    }
                    updateModeAndSpeedIcons(acPanelState,modeImage, windSpeedImage);
                    slaveState.mAcPanelState = acPanelState;
                    ChannelCodeLoader.sendSlaveState(getActivity(), slaveState, AirKeyType.AIR_SWITCH.ordinal(), 0);
                    break;
                }
                case R.id.set_tem_hum_img: { // 温度
                    if (acPanelState == null || !acPanelState.mPower) {
                        return;
                    }
                    // Zone 1 raises the set point up to 30, and any other zone lowers it down to
                    // 16. At a limit nothing changes and nothing is sent: at 30, another
                    // upper-half press stays at 30.
                    if (touchZone == 1) {
                        if (acPanelState.mTemperature < 30) {
                            acPanelState.mTemperature++;
                            temperatureText.setText(String.valueOf(acPanelState.mTemperature));
                            slaveState.mAcPanelState = acPanelState;
                            ChannelCodeLoader.sendSlaveState(getActivity(), slaveState, AirKeyType.AIR_TEMP_PLUS.ordinal(), 0);
                        }
                    } else {
                        if (acPanelState.mTemperature > 16) {
                            acPanelState.mTemperature--;
                            temperatureText.setText(String.valueOf(acPanelState.mTemperature));
                            slaveState.mAcPanelState = acPanelState;
                            ChannelCodeLoader.sendSlaveState(getActivity(), slaveState, AirKeyType.AIR_TEMP_PLUS.ordinal(), 0);
                        }
                    }
                    break;
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press-down position matters. With a height of 200, y 80 or 100 picks zone 1 and
        // y 150 picks zone 2. Touches outside the view keep the previous zone.
        final int height = v.getHeight();
        final int width = v.getWidth();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x >= 0 && x <= width && y >= 0 && y <= height) {
                if (y <= height / 2) {
                    touchZone = 1;
                } else {
                    touchZone = 2;
                }
            }
        }
        // Returning false leaves the event unconsumed, so the click still fires after touchZone
        // has been set.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onStart() {
        super.onStart();
        // The views are looked up before refreshState runs below, since it writes to them.
        temperatureText = bodyView.findViewById(R.id.set_tem_tv);
        indoorTemperatureText = bodyView.findViewById(R.id.set_indoor_tem_tv);
        modeImage = bodyView.findViewById(R.id.mode_img);
        windSpeedImage = bodyView.findViewById(R.id.wind_speed_img);
        ImageView switchButton = (SelectorImageView) bodyView.findViewById(R.id.switch_img);
        ImageView windSpeedButton = (SelectorImageView) bodyView.findViewById(R.id.set_wind_speed);
        ImageView modeButton = (SelectorImageView) bodyView.findViewById(R.id.set_mode);
        ImageView temperatureButton = (SelectorImageView) bodyView.findViewById(R.id.set_tem_hum_img);
        dashboard = bodyView.findViewById(R.id.dashboard);
        offPanelText = bodyView.findViewById(R.id.off_panel);
        switchButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        windSpeedButton.setOnClickListener(this);
        temperatureButton.setOnClickListener(this);
        temperatureButton.setOnTouchListener(this);
        // Later state updates arrive as thinkerSubStateOk broadcasts, which handleBroadcast passes
        // to refreshState.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        registerReceiver(intentFilter);
        refreshState();
    }
}
