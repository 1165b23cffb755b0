package com.sylarex.smartPartner.more.bleUpgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jiale.home.R;
import com.sylarex.old.enumdata.AddDevType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The firmware upgrade list for one device type: scanned devices whose name carries the type's
 * prefix come first, a device is listed once, and a device without any name is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class BleUpgradeScanTest {

    private static BluetoothDevice device(BluetoothAdapter adapter, String mac, String name) {
        BluetoothDevice d = adapter.getRemoteDevice(mac);
        shadowOf(d).setName(name);
        return d;
    }

    private static List<String> listedMacs(BleDeviceListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> macs = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView mac = list.getChildAt(i).findViewById(R.id.device_list_mac);
            macs.add(mac.getText().toString());
        }
        return macs;
    }

    @Test
    public void doorSensorsComeFirstAndEachDeviceOnce() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleDeviceListActivity.class)
                .putExtra("devType", AddDevType.DoorSensor.ordinal());
        BleDeviceListActivity activity =
                Robolectric.buildActivity(BleDeviceListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView note = activity.findViewById(R.id.noteTv);
        assertEquals(activity.getString(R.string.text_ble_upgrade_notes_door_siner), note.getText().toString());
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();

        byte[] noName = new byte[] {2, 0x01, 0x06};
        byte[] advertisedName = new byte[] {2, 0x01, 0x06, 5, 0x09, 'L', 'a', 'm', 'p'};
        scan.onLeScan(device(adapter, "00:00:00:00:00:01", "Phone"), -60, noName);
        scan.onLeScan(device(adapter, "00:00:00:00:00:02", "DRSEN-A1"), -50, noName);
        scan.onLeScan(device(adapter, "00:00:00:00:00:02", "DRSEN-A1"), -48, noName);
        scan.onLeScan(device(adapter, "00:00:00:00:00:03", null), -70, noName);
        scan.onLeScan(device(adapter, "00:00:00:00:00:04", null), -70, advertisedName);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("00:00:00:00:00:02");
        expected.add("00:00:00:00:00:01");
        expected.add("00:00:00:00:00:04");
        assertEquals(expected, listedMacs(activity));
    }
}
