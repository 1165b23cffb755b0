/*
 * Shows the state of a sensor sub-device in a bottom sheet, choosing its icon and status text by
 * slave type. It reads the slave state once on start and again on each thinkerSubStateOk
 * broadcast. Door and motion sensors also show how long they have been in their current state.
 * Shake, smoke and water-leak sensors show only a yes-or-no message.
 */
package app.device.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;
import app.util.ToastUtil;

public class SensorSlaveDialog extends BaseBottomSheetDialogFragment {

    private TextView durationTv;
    private ImageView sensorIcon;

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_sensor_slave;
    }


    /**
     * Builds the text "state label(duration)". The label depends on state and on whether this is a
     * motion sensor or a door sensor. A duration of 0 seconds prints as "just now".
     */
    private void describeStatus(int second, TextView durationTv, boolean state, boolean isMotionSensor) {
        StringBuilder sb = new StringBuilder();
        if (state) {
            if (isMotionSensor) {
                sb.append(getActivity().getString(R.string.text_slave_status_has_person));
            } else {
                sb.append(getActivity().getString(R.string.text_curtain_open));
            }
        } else {
            if (isMotionSensor) {
                sb.append(getActivity().getString(R.string.text_slave_status_no_person));
            } else {
                sb.append(getActivity().getString(R.string.text_curtain_close));
            }
        }

        if (0 == second) {
            sb.append("(");
            sb.append(getContext().getString(R.string.text_just_now));
            sb.append(")");
        } else {
            // Splits the seconds into days, hours, minutes and seconds by repeated subtraction.
            // For example, 90061 gives day 1 (86400), hour 1 (3600), minute 1 (60) and 1 second.
            // Zero days, hours or minutes are left out.
            int day = second / (24 * 60 * 60);
            second = second - day * (24 * 60 * 60);
            int hour = second / (60 * 60);
            second = second - hour * (60 * 60);
            int minute = second / 60;
            int remainingSeconds = second - minute * 60;

            sb.append("(");
            if (0 != day) {
                sb.append(day);
                sb.append(getContext().getString(R.string.text_day));
            }
            if (0 != hour) {
                sb.append(hour);
                sb.append(getContext().getString(R.string.text_hour));
            }
            if (0 != minute) {
                sb.append(minute);
                sb.append(getContext().getString(R.string.text_minute));
            }
            // Seconds are always written in this branch, so 120 prints as 2 minutes followed by 0
            // seconds.
            sb.append(remainingSeconds);
            sb.append(getContext().getString(R.string.text_second));
            sb.append(")");
        }
        durationTv.setText(sb.toString());
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        // 查询子设备状态的回复;
        if ("thinkerSubStateOk".equals(intent.getAction())) {
            refreshSensorState();
        }
    }


    public void refreshSensorState() {
        SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // An offline device only triggers a toast, and the last known state is still drawn below
        // it.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtil.showToastRes(getContext(), R.string.text_dev_offline);
        }
        // A slave type with no case here leaves the icon and the text unchanged.
        switch (Global.soLib.roomHandle.getSlaveType(Global.deviceInfo.mSubType)) {
            case DOOR_SENSOR:
                sensorIcon.setImageResource(R.drawable.room_doorsensor);
                // Only the first entry in the duration list is used. An empty list is treated as 0
                // and shows "just now".
                if (slaveState.getSwitchState().getDurations().size() > 0) {
                    describeStatus(slaveState.getSwitchState().getDurations().get(0), durationTv, slaveState.mSensorState, false);
                } else {
                    describeStatus(0, durationTv, slaveState.mSensorState, false);
                }
                break;
            // 人体红外
            case MOTION_SENSOR:
                sensorIcon.setImageResource(R.drawable.room_motionsensor);
                if (slaveState.getSwitchState().getDurations().size() > 0) {
                    describeStatus(slaveState.getSwitchState().getDurations().get(0), durationTv, slaveState.mSensorState, true);
                } else {
                    describeStatus(0, durationTv, slaveState.mSensorState, true);
                }
                break;
            case SHAKE_SENSOR:
                sensorIcon.setImageResource(R.drawable.icon_shake_sensor);
                // These sensor types have no duration, so the text reflects only mSensorState.
                if (slaveState.mSensorState) {
                    durationTv.setText(R.string.text_has_shaked);
                } else {
                    durationTv.setText(R.string.text_none_shaked);
                }
                break;
            case SMOKE_SENSOR:
                sensorIcon.setImageResource(R.drawable.icon_smoke_sensor);
                if (slaveState.mSensorState) {
                    durationTv.setText(R.string.text_has_smoke);
                } else {
                    durationTv.setText(R.string.text_no_smoke);
                }
                break;
            case WATER_LEAK_SENSOR:
                sensorIcon.setImageResource(R.drawable.icon_waterleak_sensor);
                if (slaveState.mSensorState) {
                    durationTv.setText(R.string.text_has_waterleak);
                } else {
                    durationTv.setText(R.string.text_no_waterleak);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        registerReceiver(filter);
        durationTv = bodyView.findViewById(R.id.durationTv);
        sensorIcon = bodyView.findViewById(R.id.sensorImgV);

        // Sends a state query and draws the cached state at once. The query's answer redraws the
        // view through thinkerSubStateOk.
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        refreshSensorState();
    }
}
