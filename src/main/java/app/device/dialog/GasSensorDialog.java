/*
 * Shows the gas guard state of the device in Global.deviceInfo in a bottom sheet: an arc and a
 * percentage for the gas value, a colored alarm label, and a slide switch. refreshGasState pulls
 * the state from the native handle and repaints every view, once in onStart and again on each
 * state broadcast for this device. Sliding the switch open sends one gasGuardCtrl command with
 * false.
 */
package app.device.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base.BaseBottomSheetDialogFragment;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.ArcProgress;
import com.sylarex.old.view.SwitchButton;
import com.gl.GasGuardState;
import com.jiale.home.R;

public class GasSensorDialog extends BaseBottomSheetDialogFragment implements SwitchButton.OnSlideListener {

    private ArcProgress arcProgress;
    private TextView switchText;
    private SwitchButton switchButton;
    private TextView valueText;
    private TextView warnText;
    private ImageView switchImage;

    /**
     * Reads a fresh GasGuardState on each call and overwrites every view, so onStart must bind the
     * views first.
     */
    private void refreshGasState() {
        GasGuardState gasState = Global.soLib.singleHandle.getGasGuardState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        arcProgress.setProgress(gasState.mGasValue);
        valueText.setText(gasState.mGasValue + "%");

        switchImage.setSelected(gasState.mHandOn);
        switchText.setText(gasState.mHandOn ? R.string.text_gas_switch_on : R.string.text_gas_switch_off);

        // The switch runs opposite to mHandOn. With mHandOn true it is unchecked, shows the off
        // thumb and is enabled. With mHandOn false it is checked, shows the on thumb and is
        // disabled, so the user can only slide it one way.
        switchButton.setChecked(!gasState.mHandOn);
        switchButton.setOnSlideListener(this);
        switchButton.setThumbDrawableRes(!gasState.mHandOn ? R.drawable.gas_sensor_thumb_on : R.drawable.gas_sensor_thumb_off);
        switchButton.setEnabled(gasState.mHandOn);

        // Only level 0 counts as normal; any other value shows the abnormal label and a red arc.
        if (gasState.mAlarmLevel == 0) {
            warnText.setText(R.string.text_alarm_level_normal);
            warnText.setBackgroundResource(R.drawable.gas_value_regin_bg_normal);
            arcProgress.setFinishedStrokeColor(ContextCompat.getColor(getActivity(), R.color.gas_green));
        } else {
            warnText.setBackgroundResource(R.drawable.gas_value_regin_bg_abnormal);
            warnText.setText(R.string.text_alarm_level_abnormal);
            arcProgress.setFinishedStrokeColor(ContextCompat.getColor(getActivity(), R.color.gas_abnormal_red));
        }
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        // A missing deviceId extra reads as 0, so only a broadcast naming this device triggers a
        // refresh.
        if ("thinkerSubStateOk".equals(intent.getAction())
                && intent.getIntExtra("deviceId", 0) == Global.deviceInfo.mDeviceId) {
            refreshGasState();
        }
    }

    @Override
    public void onSlide(boolean isOpen) {
        switchButton.setThumbDrawableRes(isOpen ? R.drawable.gas_sensor_thumb_on : R.drawable.gas_sensor_thumb_off);
        switchImage.setSelected(!isOpen);
        switchText.setText(!isOpen ? R.string.text_gas_switch_on : R.string.text_gas_switch_off);
        switchButton.setEnabled(!isOpen);

        // Only opening sends a command; sliding the other way just repaints.
        if (isOpen) {
            Global.soLib.singleHandle.gasGuardCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        arcProgress = (ArcProgress) bodyView.findViewById(R.id.arc_progress);
        switchImage = (ImageView) bodyView.findViewById(R.id.switch_imgV);
        switchText = (TextView) bodyView.findViewById(R.id.switch_tv);
        valueText = (TextView) bodyView.findViewById(R.id.value);
        warnText = (TextView) bodyView.findViewById(R.id.value_warn);
        switchButton = (SwitchButton) bodyView.findViewById(R.id.btn_switch);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        registerReceiver(filter);

        refreshGasState();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_gas_sensor;
    }
}
