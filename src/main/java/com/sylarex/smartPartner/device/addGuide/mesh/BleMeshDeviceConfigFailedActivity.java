/*
 * A failure page whose only action, the OK button, closes it.
 */
package com.sylarex.smartPartner.device.addGuide.mesh;

import android.os.Bundle;
import android.view.View;

import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

/**
 * Shown when a BLE mesh device did not answer the Wi-Fi or home step in time; its button closes
 * the page so the user can start the guide again.
 */
public class BleMeshDeviceConfigFailedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_mesh_device_config_failed);
        // The activity itself listens for the click, so onClick below runs when the button is
        // pressed.
        findViewById(R.id.okBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okBtn) {
            finish();
        }
    }
}
