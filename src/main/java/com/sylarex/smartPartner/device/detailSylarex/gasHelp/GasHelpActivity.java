/*
 * Shows the gas help screen and hides the manipulator-binding section when the current device's
 * main type is SLAVE.
 */
package com.sylarex.smartPartner.device.detailSylarex.gasHelp;

import android.os.Bundle;
import android.view.View;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.DeviceMainType;
import com.jiale.home.R;

public class GasHelpActivity extends BaseActivity {

    @Override
    public void initView() {
        // Reads Global.deviceInfo, so a current device must already be selected before this screen
        // opens.
        if (Global.deviceInfo.mMainType == DeviceMainType.SLAVE) {
            findViewById(R.id.ll_gas_guard_bind_manipulator).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_help_layout);
        initView();

    }
}
