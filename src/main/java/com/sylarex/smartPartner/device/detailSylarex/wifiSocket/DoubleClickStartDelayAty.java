/*
 * Reads hours, minutes and seconds from three pickers and on/off from a switch. On Save it sends
 * one delay-set command for the current home and device through Global.soLib, then closes.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.Switch;

import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;

/**
 * Starts a countdown on the current socket (Global.deviceInfo): after the chosen hours, minutes
 * and seconds it switches on or off as chosen.
 */
public class DoubleClickStartDelayAty extends BaseActivity implements CommonToolbar.RightListener {

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker secondPicker;
    private Switch stateSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.double_click_start_delay_aty);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title_bar);
        toolbar.setMainTitle(R.string.time_delay);
        toolbar.setRightText(getString(R.string.text_save));
        toolbar.setRightClick(this);
        hourPicker = findViewById(R.id.hour_picker);
        minutePicker = findViewById(R.id.minute_picker);
        secondPicker = findViewById(R.id.second_picker);
        stateSwitch = findViewById(R.id.state_switch);
        // NumberPicker's default minimum is 0, so hours run 0 to 23 and minutes and seconds 0 to
        // 59.
        hourPicker.setMaxValue(23);
        minutePicker.setMaxValue(59);
        secondPicker.setMaxValue(59);
    }

    @Override
    public void rightClick() {
        // Total delay in seconds: 1 h 30 min 5 s gives 3600 + 1800 + 5 = 5405.
        int delay = hourPicker.getValue() * 3600 + minutePicker.getValue() * 60 + secondPicker.getValue();
        PlugDelayInfo delayInfo = new PlugDelayInfo((byte) 1, true, delay, stateSwitch.isChecked());
        Global.soLib.plugHandle.plugDelayAct(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                PlugDelayAction.PLUG_DELAY_SET, delayInfo);
        // The page closes right after sending, without waiting for the device's reply.
        finish();
    }
}
