/*
 * Shows a Bluetooth dimmer's power, brightness and colour temperature in a bottom sheet and sends
 * changes through Global.soLib.slaveControl.BLEDimmerCtrl. onStart binds the views, seeds
 * dimmerState with defaults and asks for the device's state. Each thinkerSubStateOk broadcast then
 * runs refreshState, which copies the cached state in and redraws. Both vertical bars follow one
 * pattern: a change updates dimmerState and the text while dragging, a press stops the sheet from
 * being dragged, and a release makes it draggable again and sends the command. The last
 * BLEDimmerCtrl argument is 0 for power, 1 for brightness and 2 for colour temperature.
 */
package app.device.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.base.BaseBottomSheetDialogFragment;
import app.util.ToastUtil;

import com.sylarex.old.data.Global;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.BLEDimmerState;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;
import com.google.gson.Gson;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jiale.home.R;
import com.lukelorusso.verticalseekbar.VerticalSeekBar;

import kotlin.Unit;

public class BleDimmerBottomSheet extends BaseBottomSheetDialogFragment {
    /**
     * Local copy that the bars and the switch edit and send; it starts as power off, 50, 50 until
     * a cached state is read.
     */
    private BLEDimmerState dimmerState;
    private TextView stateText;
    private SelectorImageView switchImage;
    private TextView switchText;
    private VerticalSeekBar brightnessBar;
    private VerticalSeekBar colorTemperatureBar;
    /**
     * Null until refreshState first runs, which is why the release handlers check it before
     * reading the online flag.
     */
    private SlaveStateInfo slaveState;


    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_ble_dimmer;
    }

    /**
     * 处理广播消息的方法。
     *
     * @param intent 接收到的广播意图。
     */
    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk": {
                refreshState();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 初始化数据。
     */
    public void refreshState() {
        // Replaces dimmerState with the device's cached value; a null cached state keeps the
        // current one and leaves the views unchanged.
        slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        if (slaveState.mBLEDimmerState != null) dimmerState = slaveState.mBLEDimmerState;
        Log.e("BleDimmerBottomSheet", "initData: Brightvale = " + new Gson().toJson(dimmerState));
        // When offline only the toast shows, and the switch, text and bars keep their current
        // values.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
        } else {
            //从状态信息中获取数据并更新视图
            if (slaveState.mBLEDimmerState != null) {
                int bright = dimmerState.mBright;
                int colorTemperature = dimmerState.mColorTemperature;
                // The state text is filled only while the light is on; the bars are set in both
                // cases.
                if (dimmerState.mPower) {
                    //更新开关状态的视图
                    switchImage.setColorFilter(getResources().getColor(R.color.app_theme));
                    //更新状态文本
                    stateText.setText(
                            String.format(
                                    getString(R.string.text_ble_dimmer_state), bright, colorTemperature
                            )
                    );
                    switchText.setText(R.string.text_on);
                } else {
                    switchImage.clearColorFilter();
                    stateText.setText("");
                    switchText.setText(R.string.text_off);
                }
                //更新亮度进度条
                brightnessBar.setProgress(bright);
                colorTemperatureBar.setProgress(colorTemperature);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSirenCheckOk");
        intentFilter.addAction("thinkerSirenCheckFail");
        intentFilter.addAction("thinkerSubStateOk");
        registerReceiver(intentFilter);
        stateText = bodyView.findViewById(R.id.stateTv);
        switchText = bodyView.findViewById(R.id.switch_tv);
        brightnessBar = bodyView.findViewById(R.id.brightnessBar);
        colorTemperatureBar = bodyView.findViewById(R.id.colorTemperatureBar);
        //绑定开关按钮的点击事件
        switchImage = bodyView.findViewById(R.id.switchImgV);
        switchImage.setOnClickListener(switchClickListener);
        // 绑定亮度条的事件
        brightnessBar.setOnProgressChangeListener(this::onBrightnessChanged);
        brightnessBar.setOnPressListener(this::onBrightnessPress);
        brightnessBar.setOnReleaseListener(this::onBrightnessRelease);
        // 绑定色温条的事件
        colorTemperatureBar.setOnProgressChangeListener(this::onColorTemperatureChanged);
        colorTemperatureBar.setOnPressListener(this::onColorTemperaturePress);
        colorTemperatureBar.setOnReleaseListener(this::onColorTemperatureRelease);
        // These defaults are what the handlers work on until the first cached state arrives.
        dimmerState = new BLEDimmerState(false, 50, 50);
        // Asks for this device's state; the views are not filled here but by refreshState when a
        // thinkerSubStateOk broadcast arrives.
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
    }

    private Unit onColorTemperatureRelease(Integer colorTemperature) {
        setBodyPressed(true);
        if (slaveState!= null && slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtil.showToastRes(getActivity(), R.string.text_dev_offline);
        }
        // With the light off nothing is sent on release, though the change handler has already
        // stored the dragged value locally.
        if (!dimmerState.mPower) {
            return null;
        }
        dimmerState.mColorTemperature = colorTemperature;
        // Values below 1 are pushed back to 1 on both the bar and the state, so 0 is never sent;
        // dragging to 0 sends 1.
        if (colorTemperature < 1) {
            colorTemperatureBar.setProgress(1);
            dimmerState.mColorTemperature = 1;
        }
        if (dimmerState.mPower) {
            stateText.setText(String.format(getString(R.string.text_ble_dimmer_state), dimmerState.mBright, dimmerState.mColorTemperature));
        }
        Global.soLib.slaveControl.BLEDimmerCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, dimmerState, 2);
        return null;
    }

    private Unit onColorTemperaturePress(Integer colorTemperature) {
        setBodyPressed(false);
        return null;
    }

    /**
     * Runs during the drag and only updates the local value and the text; the device is told on
     * release.
     */
    private Unit onColorTemperatureChanged(Integer colorTemperature) {
        dimmerState.mColorTemperature = colorTemperature;
        if (colorTemperature < 1) {
            colorTemperatureBar.setProgress(1);
            dimmerState.mColorTemperature = 1;
        }
        if (dimmerState.mPower) {
            stateText.setText(String.format(getString(R.string.text_ble_dimmer_state), dimmerState.mBright, dimmerState.mColorTemperature));
        }
        return null;
    }

    private Unit onBrightnessRelease(Integer brightness) {
        setBodyPressed(true);
        if (slaveState!= null && slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtil.showToastRes(getActivity(), R.string.text_dev_offline);
        }
        // Unlike colour temperature, brightness is sent on release even when the light is off,
        // using the same clamp to at least 1.
        dimmerState.mBright = brightness;
        if (brightness < 1) {
            brightnessBar.setProgress(1);
            dimmerState.mBright = 1;
        }
        if (dimmerState.mPower) {
            stateText.setText(String.format(getString(R.string.text_ble_dimmer_state), dimmerState.mBright, dimmerState.mColorTemperature));
        }
        //发送控制命令以应用亮度调整
        Global.soLib.slaveControl.BLEDimmerCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, dimmerState, 1);
        return null;
    }

    private Unit onBrightnessPress(Integer brightness) {
        //表示用户正在操作进度条
        setBodyPressed(false);
        return null;
    }

    private Unit onBrightnessChanged(Integer brightness) {
        //更新本地的亮度值
        dimmerState.mBright = brightness;
        if (brightness < 1) {
            brightnessBar.setProgress(1);
            dimmerState.mBright = 1;
        }
        //如果设备是开的，更新亮度显示的文本
        if (dimmerState.mPower) {
            stateText.setText(String.format(getString(R.string.text_ble_dimmer_state),
                    dimmerState.mBright, dimmerState.mColorTemperature));
        }
        return null;
    }

    /**
     * 开关按钮的点击监听器
     */
    private View.OnClickListener switchClickListener = new View.OnClickListener() {
        // Only the local power flag is flipped and sent; the switch image and texts change when
        // refreshState next runs.
        @Override
        public void onClick(View v) {
            //切换灯的开关状态
            dimmerState.mPower = !dimmerState.mPower;
            //发送控制命令
            Global.soLib.slaveControl.BLEDimmerCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, dimmerState, 0);
        }
    };

    /**
     * While a bar is being dragged (false) the sheet itself must not follow the finger; on release
     * (true) it can be dragged again.
     */
    private void setBodyPressed(boolean draggable) {
        // BottomSheetBehavior.from needs the view that carries the behaviour, which here is the
        // parent of rootView; it throws if that view has none.
        BottomSheetBehavior.from((View) rootView.getParent()).setDraggable(draggable);
    }
}
