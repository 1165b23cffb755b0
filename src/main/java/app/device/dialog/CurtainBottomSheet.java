/*
 * Controls the position of the current Global device, a curtain or, for a dimmer-switch slave, a
 * light level, through a seek bar and open, stop and close buttons. Both commands and state reads
 * branch on mMainType. The SLAVE case goes through the slave handles, the other listed case goes
 * through the device and single handles, and any other type does nothing. onStart registers for
 * "thinkerSubStateOk", binds the views and reads the current state; each broadcast then refreshes
 * the bar and the percentage text. Dragging only records a value in progress, which is sent when
 * the touch ends.
 */
package app.device.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.DevConnectState;
import com.gl.LightSwitchState;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;

import app.listener.SeekBarListener;

import app.util.ToastUtil;

/**
 * Describe:窗帘灯开关
 */
public class CurtainBottomSheet extends BaseBottomSheetDialogFragment {

    private SeekBar seekBar;
    private TextView progressText;
    /**
     * Last seek bar value, written by onProgressChanged and sent by onStopTrackingTouch, so only
     * the final drag position goes out.
     */
    private int progress;

    /**
     * Appends a percent sign, so 45 shows as "45%".
     */
    private void showProgressText(int progress) {
        progressText.setText(progress + "%");
    }

    /**
     * For SLAVE devices, the dimmer-switch subtype gets a LightSwitchState carrying progress as
     * its level, and every other subtype gets a curtain request with the same value. The other
     * listed case sends the value through curtainCtrl. An offline device only produces a toast;
     * the request is still sent.
     */
    private void sendCurtainCommand(int progress) {
        switch (Global.deviceInfo.mMainType) {
            case SLAVE:
                SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
                }
                //调光开关
                SlaveType type = Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType);
                // The subtype is resolved from mSubType through the room handle on every call
                // rather than cached.
                if (type == SlaveType.DIMMER_SWITCH) {
                    LightSwitchState lightSwitchState = new LightSwitchState(false, true, progress);
                    Global.soLib.slaveControl.ctrlLightSwitchReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, lightSwitchState);
                } else {
                    //窗帘模块
                    Global.soLib.slaveControl.thinkerCtrlCurtainReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, progress);
                }
                break;
            case SYLAREX:
                boolean online = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId).getOnline();
                if (!online) {
                    ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
                }
                Global.soLib.singleHandle.curtainCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, progress);
                break;
            default:
                break;
        }

    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            refreshCurtainState();
        }
    }


    /**
     * Reads the position from mCurtainState for SLAVE devices or from getWifiCurtainState for the
     * other case, then writes it to both the bar and the text. setProgress may trigger
     * onProgressChanged, which only updates the progress field. No command is sent, because
     * sending happens only in onStopTrackingTouch.
     */
    public void refreshCurtainState() {

        switch (Global.deviceInfo.mMainType) {
            case SLAVE:
                SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId,
                        Global.deviceInfo.mDeviceId);
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
                }
                int progress = slaveState.mCurtainState;
                seekBar.setProgress(progress);
                showProgressText(progress);
                break;
            case SYLAREX:
                boolean online = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId).getOnline();
                if (!online) {
                    ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
                }
                int curtainState = Global.soLib.singleHandle.getWifiCurtainState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                seekBar.setProgress(curtainState);
                showProgressText(curtainState);
                break;
            default:
                break;
        }

    }

    /**
     * This first switch only shows the offline toast; the tapped button is still handled by the
     * second switch.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (Global.deviceInfo.mMainType) {
            case SLAVE:
                SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId,
                        Global.deviceInfo.mDeviceId);
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
                }
                break;

            case SYLAREX:
                boolean online = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId).getOnline();
                if (!online) {
                    ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
                }
                break;
            default:
                break;
        }


        switch (view.getId()) {
            case R.id.curtain_open_img:
                sendCurtainCommand(0);
                break;
            case R.id.curtain_stop_img:
                // Open sends 0, close sends 100 and stop sends 240, all through the same
                // sendCurtainCommand path.
                sendCurtainCommand(240);
                break;
            case R.id.curtain_close_img:
                sendCurtainCommand(100);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        registerReceiver(filter);

        progressText = bodyView.findViewById(R.id.progress_tv);
        seekBar = bodyView.findViewById(R.id.seekBar);
        SelectorImageView closeBtn = bodyView.findViewById(R.id.curtain_close_img);
        SelectorImageView stopBtn = bodyView.findViewById(R.id.curtain_stop_img);
        SelectorImageView openBtn = bodyView.findViewById(R.id.curtain_open_img);

        closeBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CurtainBottomSheet.this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sending only on release gives one request per drag instead of one per progress
                // step.
                sendCurtainCommand(CurtainBottomSheet.this.progress);
            }
        });


        refreshCurtainState();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_curtain;
    }

}
