/*
 * Loads devices with one getDeviceList(0, 20) call on a background thread. Then show, on the UI
 * thread, fills devices and the adapter rows in the same order. A tapped position therefore
 * indexes devices directly and is sent to EZDeviceSettingActivity inside a Bundle.
 */
package com.sylarex.smartPartner.device.thirdDevice.videogo.ui.cameraList;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jiale.home.R;
import com.sylarex.smartPartner.device.thirdDevice.videogo.RootActivity;
import com.sylarex.smartPartner.device.thirdDevice.videogo.deviceMgt.EZDeviceSettingActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cameras of the logged-in EZVIZ account, by name and serial; a tap opens the camera's
 * settings.
 */
public class EZCameraListActivity extends RootActivity {
    /**
     * Kept parallel to adapter: entry i is the device shown at row i.
     */
    private final List<EZDeviceInfo> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_ezviz_cameras);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, EZDeviceSettingActivity.class);
            Bundle bundle = new Bundle();
            // Wrapped under "Bundle" because EZDeviceSettingActivity reads the device through
            // getBundleExtra with this key.
            bundle.putParcelable("com.videogo.EXTRA_DEVICE_INFO", devices.get(position));
            intent.putExtra("Bundle", bundle);
            startActivity(intent);
        });
        setContentView(list);
        new Thread(() -> {
            try {
                List<EZDeviceInfo> found = EZOpenSDK.getInstance().getDeviceList(0, 20);
                runOnUiThread(() -> show(found));
            } catch (BaseException e) {
                runOnUiThread(() -> showToast(R.string.text_load_data_failed, e.getErrorCode()));
            }
        }).start();
    }

    private void show(List<EZDeviceInfo> found) {
        // Clearing both lists first keeps them the same length if show runs again.
        devices.clear();
        devices.addAll(found);
        adapter.clear();
        for (EZDeviceInfo device : found) {
            adapter.add(device.getDeviceName() + "  " + device.getDeviceSerial());
        }
    }
}
