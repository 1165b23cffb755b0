/*
 * Sets the brightness of the current Global slave device with a seek bar and with on and off
 * buttons. Every command builds a LightSwitchState with the level and sends it through
 * ctrlLightSwitchReq. onStart binds the views, attaches the listeners and draws the stored level
 * once. This class registers no broadcast receiver and refreshes only from onStart.
 */
package app.device.dialog;

import android.view.View;
import android.widget.SeekBar;

import com.sylarex.old.data.Global;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.DevConnectState;
import com.gl.LightSwitchState;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;

import app.listener.SeekBarListener;

import app.util.ToastUtil;

/**
 * Describe:调光开关
 */
public class DimmerSwitchBottomSheet extends BaseBottomSheetDialogFragment {

    private SeekBar seekBar;
    /**
     * Last drag value, updated on every progress change and sent when the touch ends.
     */
    private int brightness;

    /**
     * On the drag path an offline device only gets a toast and the request is still sent; the
     * button path checks the offline state itself before calling this method.
     */
    private void sendDimmerCommand(int brightness) {
        SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
        }
        LightSwitchState lightSwitchState = new LightSwitchState(false, true, brightness);
        Global.soLib.slaveControl.ctrlLightSwitchReq(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId, lightSwitchState);
    }

    /**
     * Copies the stored level into the bar. Because the listener is already attached when onStart
     * calls this, setProgress can update brightness, but nothing is sent.
     */
    public void refreshDimmerState() {
        SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
        }
        int progress = slaveState.mCurtainState;
        seekBar.setProgress(progress);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Unlike the drag path, a tap on an offline device stops here and sends nothing.
        SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId,
                Global.deviceInfo.mDeviceId);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
            return;
        }
        switch (view.getId()) {
            //关灯
            case R.id.light_off_img:
                // Off sends level 0 and on sends level 100.
                sendDimmerCommand(0);
                break;
            case R.id.light_on_img:
                //开灯
                sendDimmerCommand(100);
                break;
            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        seekBar = bodyView.findViewById(R.id.seekBar);
        SelectorImageView closeBtn = bodyView.findViewById(R.id.light_off_img);

        SelectorImageView openBtn = bodyView.findViewById(R.id.light_on_img);

        closeBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brightness = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendDimmerCommand(brightness);
            }
        });

        refreshDimmerState();

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_dimmer_switch;
    }

}
