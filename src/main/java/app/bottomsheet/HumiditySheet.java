/*
 * onStart binds the views and registers for two broadcasts. It then asks the library for a fresh
 * state check and draws the cached values at once. Each matching broadcast redraws everything
 * through updateHumidity. The offline dialog appears at most once per sheet instance.
 */
package app.bottomsheet;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import app.base.BaseBottomSheetDialogFragment;

import app.util.DialogUtil;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.ClockView;
import com.gl.DevConnectState;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gl.SlaveStateInfo;
import com.gl.TempAndHumInfo;
import com.jiale.home.R;

import listener.DialogClickListener;

import java.util.Objects;

/**
 * Shows temperature on a dial and humidity with a dry/comfortable/moist label. It handles both
 * SYLAREX main devices and slave devices.
 */
public class HumiditySheet extends BaseBottomSheetDialogFragment {


    /**
     * Cleared the first time either offline branch shows the dialog, so later updates while
     * offline only reset the humidity text.
     */
    private boolean offlineDialogFirst = true;
    private ClockView dashBoard;
    private TextView statusText;
    private TextView humidityText;

    /**
     * Temperature arrives in tenths of a degree and is divided by 10, so 235 shows as 23.5 on the
     * dial.
     */
    private void updateHumidity() {
        int absoluteHumility;
        if (Global.deviceInfo.getMainType() == DeviceMainType.SYLAREX) {
            GlDevStateInfo gLDevStateInfo = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            if (!gLDevStateInfo.getOnline()) {
                if (offlineDialogFirst) {
                    offlineDialogFirst = false;
                    DialogUtil.showDialog(getContext(), R.string.text_offline, new DialogClickListener() {
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                }
                humidityText.setText("--");
                // A SYLAREX device that is offline returns early, leaving the dial and the label
                // unchanged.
                return;
            } else {
                TempAndHumInfo tempAndHumInfo = Global.soLib.thinkerHandle.getThinkerTempAndHum(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                dashBoard.setValue((float) tempAndHumInfo.mTemperatureTen / 10);
                absoluteHumility = tempAndHumInfo.mHumidity;
            }
        } else {
            SlaveStateInfo slaveStateInfo = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            // An offline slave does not return early. Its last relay values still set the dial,
            // and the number below replaces the dashes.
            if (slaveStateInfo.getOnline() == DevConnectState.OFFLINE) {
                if (offlineDialogFirst) {
                    offlineDialogFirst = false;
                    DialogUtil.showDialog(getContext(), R.string.text_offline, new DialogClickListener() {
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                }
                humidityText.setText("--");
            }
            dashBoard.setValue((float) slaveStateInfo.getRelayState().getTemperatureTen() / 10);
            absoluteHumility = slaveStateInfo.getRelayState().getHumidity();
        }
        String status;
        // Below 40 is dry, 40 through 70 inclusive is comfortable, and above 70 is moist. For
        // example, 70 reads comfortable and 71 reads moist.
        if (absoluteHumility < 40) {
            status = getActivity().getString(R.string.text_dry);
        } else if (absoluteHumility <= 70) {
            status = getActivity().getString(R.string.text_comfortable);
        } else {
            status = getActivity().getString(R.string.text_moist);
        }
        statusText.setText(String.format(getContext().getString(R.string.text_cur_humility), status));
        humidityText.setText(String.valueOf(absoluteHumility));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_host;
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        // Both actions trigger the same full redraw.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerSubStateOk":
            case "fromDeviceTempHumOffsetSetOk":
                updateHumidity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        dashBoard = bodyView.findViewById(R.id.dashBoard);
        statusText = bodyView.findViewById(R.id.curHumilityStatusTv);
        humidityText = bodyView.findViewById(R.id.curHumilityTv);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("fromDeviceTempHumOffsetSetOk");
        registerReceiver(intentFilter);
        // The state check reply arrives later as a broadcast. The call below shows whatever is
        // already cached.
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        updateHumidity();
    }
}
