/*
 * Drives BleDeviceListActivity under Robolectric with a shadowed default Bluetooth adapter. Each
 * test builds the screen for the door sensor type and feeds scan results straight into the LE scan
 * callback that the screen registered. It then drains the main looper so that posted list updates
 * land, and reads the rows back. The adapter's enabled state is set before the screen is built,
 * because it decides whether the screen scans at once or first asks for Bluetooth.
 */
package com.sylarex.smartPartner.more.bleUpgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jiale.home.R;
import com.sylarex.old.enumdata.AddDevType;
import com.telink.bean.DevBinInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The firmware upgrade list for one device type: scanned devices whose name carries the type's
 * prefix come first, a device is listed once, and a device without any name is left out; the
 * device being upgraded stays listed when the screen goes off and on, and a declined request to
 * turn Bluetooth on is not shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class BleUpgradeScanTest {

    private static BluetoothDevice device(BluetoothAdapter adapter, String mac, String name) {
        BluetoothDevice d = adapter.getRemoteDevice(mac);
        // The name is set through the shadow; passing null gives a device with no name of its own.
        shadowOf(d).setName(name);
        return d;
    }

    private static List<String> listedMacs(BleDeviceListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Robolectric does not lay views out by itself, so without this measure and layout in a
        // 1080 by 1920 box the list has no child rows. Rows are read in screen order, so the
        // result also checks ordering.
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
        // Exactly one registered callback means the scan was started once; the tests take that
        // single callback and call it as the adapter would.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();

        byte[] noName = new byte[] {2, 0x01, 0x06};
        byte[] advertisedName = new byte[] {2, 0x01, 0x06, 5, 0x09, 'L', 'a', 'm', 'p'};
        // 01 has a name without the prefix, 02 reports twice at different strengths, 03 has no
        // name anywhere, and 04 has no device name but a scan record that differs from noName.
        scan.onLeScan(device(adapter, "00:00:00:00:00:01", "Phone"), -60, noName);
        scan.onLeScan(device(adapter, "00:00:00:00:00:02", "DRSEN-A1"), -50, noName);
        scan.onLeScan(device(adapter, "00:00:00:00:00:02", "DRSEN-A1"), -48, noName);
        scan.onLeScan(device(adapter, "00:00:00:00:00:03", null), -70, noName);
        scan.onLeScan(device(adapter, "00:00:00:00:00:04", null), -70, advertisedName);
        shadowOf(Looper.getMainLooper()).idle();

        // 02 leads although 01 arrived first, so the prefix outranks arrival. Its second report
        // adds no row, and 03 is absent while 04, equally nameless, is listed because of its scan
        // record.
        List<String> expected = new ArrayList<>();
        expected.add("00:00:00:00:00:02");
        expected.add("00:00:00:00:00:01");
        expected.add("00:00:00:00:00:04");
        assertEquals(expected, listedMacs(activity));
    }

    @Test
    public void deviceBeingUpgradedStaysListedWhenTheScreenComesBack() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleDeviceListActivity.class)
                .putExtra("devType", AddDevType.DoorSensor.ordinal());
        ActivityController<BleDeviceListActivity> screen =
                Robolectric.buildActivity(BleDeviceListActivity.class, intent).setup();
        BleDeviceListActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(adapter).getLeScanCallbacks().iterator().next()
                .onLeScan(device(adapter, "00:00:00:00:00:02", "DRSEN-A1"), -50, new byte[] {2, 0x01, 0x06});
        shadowOf(Looper.getMainLooper()).idle();

        // a firmware host that is still sending when the screen goes off
        try (ServerSocket firmwareHost = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            DevBinInfo firmware = new DevBinInfo();
            firmware.firmwareName = "door.bin";
            firmware.downloadUrl = "http://" + firmwareHost.getInetAddress().getHostAddress() + ":"
                    + firmwareHost.getLocalPort() + "/door.bin";
            activity.setBinInfo(firmware);
            assertEquals(Collections.singletonList("00:00:00:00:00:02"), listedMacs(activity));
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // Tapping the single row's download area starts the upgrade of 02 against the silent
            // host.
            list.getChildAt(0).findViewById(R.id.device_list_download_rl).performClick();

            // The whole off and on cycle runs while the download is still pending.
            screen.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList("00:00:00:00:00:02"), listedMacs(activity));
        }
    }

    @Test
    public void bluetoothDeclinedOnceIsNotAskedForAgain() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleDeviceListActivity.class)
                .putExtra("devType", AddDevType.DoorSensor.ordinal());
        ActivityController<BleDeviceListActivity> screen =
                Robolectric.buildActivity(BleDeviceListActivity.class, intent).setup();
        ShadowActivity shadow = shadowOf(screen.get());
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());

        // The refusal is delivered between pause and resume, the order the platform uses for
        // returned results, so the resume path sees it.
        screen.pause();
        shadow.receiveResult(ask, Activity.RESULT_CANCELED, null);
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no second enable request followed the cancel.
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
