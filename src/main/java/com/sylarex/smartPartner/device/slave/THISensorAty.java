/*
 * Shows the temperature, humidity and light level of a sensor device and refreshes them when state
 * broadcasts arrive. updateSensorState reads the slave state for the current home and device and
 * feeds the temperature to the dial. It also turns humidity and illuminance into a status word
 * plus a number. onCreate binds the views, registers two broadcast actions, requests a state check
 * and redraws, and onMyReceive redraws on either action.
 */
package com.sylarex.smartPartner.device.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import listener.DialogClickListener;
import app.util.DialogUtil;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.ClockView;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;

public class THISensorAty extends BaseActivity {

    private ClockView clockView;
    /**
     * Limits the offline dialog to the first offline reading seen by this activity instance.
     */
    private boolean isToastTip = true;
    private SlaveStateInfo slaveState;
    private TextView humidityStatusText, lightStatusText, humidityText, lightIntensityText;

    private CommonToolbar toolbar;

    /**
     * Writes into the views bound by initView, so it must run only after them.
     */
    private void updateSensorState() {
        slaveState = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            if (isToastTip) {
                isToastTip = false;
                DialogUtil.showConfirmDialog(this, R.string.text_offline, new DialogClickListener() {
                }, null, false, R.string.text_confirm, R.string.text_cancel);
            }
            humidityText.setText("--");
            lightIntensityText.setText("--");
        }
        // The state carries temperature in tenths of a degree; for example 235 becomes 23.5 on the
        // dial.
        float temperature = slaveState.getRelayState().getTemperatureTen() / 10.0F;
        clockView.setValue(temperature);
        int humidity = slaveState.getRelayState().getHumidity();
        String humilityStatusStr = "";
        // Below 40 reads dry, 40 to 70 inclusive comfortable, above 70 moist; for example 70 is
        // comfortable and 71 moist.
        if (humidity < 40) {
            humilityStatusStr = getString(R.string.text_dry);
        } else if (humidity <= 70) {
            humilityStatusStr = getString(R.string.text_comfortable);
        } else {
            humilityStatusStr = getString(R.string.text_moist);
        }
        humidityStatusText.setText(String.format(getString(R.string.text_cur_humility), humilityStatusStr));
        humidityText.setText(String.valueOf(humidity));

        int lightIntensity = slaveState.mIlluminance;
        String lightIntensityStatusStr = "";
        // Illuminance under 100 reads dark, and 100 or more reads bright.
        if (lightIntensity < 100) {
            lightIntensityStatusStr = getString(R.string.text_dark);
        } else {
            lightIntensityStatusStr = getString(R.string.text_bright);
        }
        lightStatusText.setText(String.format(getString(R.string.text_cur_light_intensity), lightIntensityStatusStr));
        lightIntensityText.setText(String.valueOf(lightIntensity));
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        clockView = (ClockView) findViewById(R.id.dashBoard);
        humidityStatusText = (TextView) findViewById(R.id.curHumilityStatusTv);
        lightStatusText = (TextView) findViewById(R.id.curLightIntensityStatusTv);
        humidityText = (TextView) findViewById(R.id.curHumilityTv);
        lightIntensityText = (TextView) findViewById(R.id.curLightIntensityTv);

        // The toolbar's right action opens the slave detail screen.
        toolbar.setRightClick(() -> {
            Intent intent = new Intent(THISensorAty.this, GLSlaveDetail.class);
            startActivity(intent);
        });
        updateSensorState();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thi_sensor);
        initView();
        // Both actions lead to the same redraw in onMyReceive; the state check request follows,
        // and the redraw after it shows the state held at that moment.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("thinkerSubStateOk");
        mFilter.addAction("fromDeviceTempHumOffsetSetOk");
        registerReceiver(mFilter);
        Global.soLib.deviceHandle.deviceSingleStateCheckReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        updateSensorState();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk": {
                updateSensorState();
                break;
            }
            case "fromDeviceTempHumOffsetSetOk": {
                updateSensorState();
                break;
            }
        }
    }
}
