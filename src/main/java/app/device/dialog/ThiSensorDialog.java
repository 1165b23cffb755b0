/*
 * Shows a temperature, humidity and light sensor in a bottom sheet. Temperature goes on a
 * clock-style gauge, and humidity and light each get a number and a word for their range. The view
 * is redrawn from the slave state on start, on thinkerSubStateOk and on
 * fromDeviceTempHumOffsetSetOk. An offline device shows "--" for the numbers, but the gauge and
 * the range words are still drawn from the stored values.
 */
package app.device.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.ClockView;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;
import listener.DialogClickListener;
import app.util.DialogUtil;

import java.util.Objects;

public class ThiSensorDialog extends BaseBottomSheetDialogFragment {

    private TextView humidityStatusTv, lightStatusTv, humidityTv, lightTv;
    private ClockView dashBoard;
    /**
     * This makes the offline popup appear at most once per dialog instance, however many refreshes
     * follow.
     */
    private boolean isFirstOffline = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_thi_sensor;
    }


    private void refreshEnvironment() {
        SlaveStateInfo slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            if (isFirstOffline) {
                isFirstOffline = false;
                DialogUtil.showConfirmDialog(getContext(), R.string.text_offline, new DialogClickListener() {}, null, false, R.string.text_confirm, R.string.text_cancel);
            }
            humidityTv.setText("--");
            lightTv.setText("--");
        }
        // The temperature is stored in tenths of a degree, so 235 shows as 23.5.
        dashBoard.setValue(slaveState.getRelayState().getTemperatureTen() / 10f);
        String humidityStr;
        int humidity = slaveState.getRelayState().getHumidity();
        // Below 40 counts as dry, 40 to 70 inclusive as comfortable, and above 70 as moist.
        if (humidity < 40) {
            humidityStr = getActivity().getString(R.string.text_dry);
        } else if (humidity <= 70) {
            humidityStr = getActivity().getString(R.string.text_comfortable);
        } else {
            humidityStr = getActivity().getString(R.string.text_moist);
        }

        this.humidityStatusTv.setText(String.format(getContext().getString(R.string.text_cur_humility), humidityStr));
        this.humidityTv.setText(slaveState.mOnline == DevConnectState.OFFLINE ? "--" : String.valueOf(humidity));

        int illuminance = slaveState.mIlluminance;
        String illuminanceStr;
        // 亮度100以上为亮
        if (illuminance < 100) {
            // A value of exactly 100 counts as bright. Only values below 100 are dark.
            illuminanceStr = getContext().getString(R.string.text_dark);
        } else {
            illuminanceStr = getContext().getString(R.string.text_bright);
        }

        this.lightStatusTv.setText(String.format(getContext().getString(R.string.text_cur_light_intensity), illuminanceStr));
        this.lightTv.setText(slaveState.mOnline == DevConnectState.OFFLINE ? "--" : String.valueOf(illuminance));
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        switch (Objects.requireNonNull(intent.getAction())) {
            // 其它情况的设备状态回复
            case "thinkerSubStateOk":
            case "fromDeviceTempHumOffsetSetOk":
                refreshEnvironment();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("fromDeviceTempHumOffsetSetOk");
        registerReceiver(filter);
        dashBoard = bodyView.findViewById(R.id.dashBoard);
        humidityStatusTv = bodyView.findViewById(R.id.curHumilityStatusTv);
        lightStatusTv = bodyView.findViewById(R.id.curLightIntensityStatusTv);
        humidityTv = bodyView.findViewById(R.id.curHumilityTv);
        lightTv = bodyView.findViewById(R.id.curLightIntensityTv);

        // Sends a state query and draws the cached values at once. The answer redraws the view
        // through thinkerSubStateOk.
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        refreshEnvironment();
    }
}
