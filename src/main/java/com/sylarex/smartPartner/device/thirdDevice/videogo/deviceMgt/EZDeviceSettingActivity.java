/*
 * Unpacks the EZDeviceInfo from the nested "Bundle" extra and builds a two-row ListView in code.
 * Row 0 opens ModifyDeviceNameActivity with the device's name and serial. Row 1 opens
 * EZDeviceStorageAty with the same bundle.
 */
package com.sylarex.smartPartner.device.thirdDevice.videogo.deviceMgt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jiale.home.R;
import com.sylarex.smartPartner.device.thirdDevice.videogo.RootActivity;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * Settings of one EZVIZ camera (the device comes in the "Bundle" extra): its name, which opens
 * renaming, and its storage.
 */
public class EZDeviceSettingActivity extends RootActivity {
    private EZDeviceInfo deviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        deviceInfo = bundle == null ? null : bundle.getParcelable("com.videogo.EXTRA_DEVICE_INFO");
        // A missing bundle or device ends the screen with a toast before any view is built.
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        setTitle(deviceInfo.getDeviceSerial());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{deviceInfo.getDeviceName(), getString(R.string.storage_status)}));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Positions must follow the adapter array order: index 0 is the name row, and any
            // other index is storage.
            if (position == 0) {
                Intent intent = new Intent(this, ModifyDeviceNameActivity.class);
                intent.putExtra("com.videogo.EXTRA_NAME", deviceInfo.getDeviceName());
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, EZDeviceStorageAty.class);
                // The whole bundle object is forwarded, not the device alone.
                intent.putExtra("Bundle", bundle);
                startActivity(intent);
            }
        });
        setContentView(list);
    }
}
