/*
 * Walks the location-base Bluetooth setup under Robolectric. baseChosenAfterTyping types a router
 * name and password, feeds a made-up scan result to each registered LE scan callback and picks the
 * first listed device, which opens the connection. Tests then drive the shadow GATT by hand,
 * adding the data service, reporting the connection and pushing JSON notifications, and hand
 * discovery results to GuideHandleImpl to see which base is saved. Another test collects the bytes
 * the screen writes to read back the router JSON, and the last checks the naming screen's step
 * indicator layout.
 */
package com.sylarex.smartPartner.device.addGuide.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import app.broadcast.GuideHandleImpl;
import app.devicestate.SignedInHome;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.thinker.view.HorizontalStepsViewIndicator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.UUID;

/**
 * Setting up a location base over Bluetooth: the router goes to the base, the base tells its md5,
 * and the base found with that md5 on the network joins the home, then gets named.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationBaseConfigTest {

    @Test
    public void baseFoundWithTheMd5ItToldJoinsTheHome() {
        String homeId = SignedInHome.create("base@example.com");
        // Unlike the no-room test below, this home gets a room, and the saved device is expected
        // in Global.currentRoom.
        SignedInHome.hall(homeId);
        BleConfigAty config = baseChosenAfterTyping("password1");

        // the base answers the connection, takes the router and tells its md5
        BluetoothGatt gatt = ReflectionHelpers.getField(config.bleHelper, "gatt");
        // The same UUID pair is used in the quote test, where writes to this characteristic carry
        // the router to the base.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), 0);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(data);
        shadowOf(gatt).addDiscoverableService(service);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        // Calling the callback by hand plays the base accepting the connection; the shadow does
        // not report it by itself.
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Notifications are JSON with msgType and msgDate; the WIFI answer comes before the MD5
        // one, as the base takes the router before telling its md5.
        data.setValue("{\"msgType\":\"WIFI\",\"msgDate\":{\"data\":\"ok\"}}".getBytes());
        callback.onCharacteristicChanged(gatt, data);
        // This md5 is the one discovery must match further down.
        data.setValue("{\"msgType\":\"MD5\",\"msgDate\":{\"data\":\"0a1b2c3d\"}}".getBytes());
        callback.onCharacteristicChanged(gatt, data);
        SignedInHome.idle();

        GuideHandleImpl discovery = new GuideHandleImpl(config);
        // Had this base been saved too, the count of one below would fail.
        discovery.deviceDiscoverNewResp(base("0a0a0a0a")); // another base on the network is left alone
        discovery.deviceDiscoverNewResp(base("0a1b2c3d"));
        SignedInHome.idle();

        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        assertEquals(1, devices.size());
        assertEquals("0a1b2c3d", devices.get(0).mMd5);
        // The device goes into the current room that hall set up.
        assertEquals(Global.currentRoom.mRoomId, devices.get(0).mRoomId);
        // The naming screen is started with the md5 as its mMd5 extra, and the setup screen
        // finishes.
        Intent naming = shadowOf(config).getNextStartedActivity();
        assertEquals(LocationHostBindActivity.class.getName(), naming.getComponent().getClassName());
        assertEquals("0a1b2c3d", naming.getStringExtra("mMd5"));
        assertTrue(config.isFinishing());
    }

    @Test
    public void baseJoinsTheHomeWhileNoRoomIsCurrent() {
        String homeId = SignedInHome.create("noroom@example.com");
        // Cleared explicitly so the save has no room to take an id from.
        Global.currentRoom = null;
        BleConfigAty config = Robolectric.buildActivity(BleConfigAty.class,
                new Intent().putExtra("devType", AddDevType.LocationBase.ordinal())).setup().get();
        // Setting the field skips the Bluetooth exchange; only this md5 matters to the discovery
        // step.
        config.partMd5 = "0a1b2c3d"; // the md5 the base told
        new GuideHandleImpl(config).deviceDiscoverNewResp(base("0a1b2c3d"));
        SignedInHome.idle();

        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        assertEquals(1, devices.size());
        // With no current room the device is stored with room id 0 and the screen still finishes.
        assertEquals(0, devices.get(0).mRoomId);
        assertTrue(config.isFinishing());
    }

    @Test
    public void aPasswordWithAQuoteReachesTheBaseAsTyped() throws Exception {
        SignedInHome.hall(SignedInHome.create("quote@example.com"));
        // A double quote and a backslash both need escaping inside a JSON string, so a plain
        // concatenation would break the message.
        BleConfigAty config = baseChosenAfterTyping("pass\"word\\1");

        // the base keeps each part the phone writes to it
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        BluetoothGatt gatt = ReflectionHelpers.getField(config.bleHelper, "gatt");
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), 0);
        // Every value written is appended, so the router JSON is whole even if the screen sends it
        // in several parts.
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                received.write(value, 0, value.length);
                return super.setValue(value);
            }
        });
        shadowOf(gatt).addDiscoverableService(service);
        // Only the connection is reported here; the router write follows it without any md5
        // notification.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        SignedInHome.idle();

        // Parsing fails outright if the quote or backslash were left unescaped, since the whole
        // collected text must be one JSON object.
        JSONObject router = new JSONObject(received.toString("UTF-8")).getJSONObject("msgDate");
        assertEquals("Home", router.getString("ssid"));
        // getString undoes JSON escaping, so getting back the exact typed text proves the escaping
        // round trip.
        assertEquals("pass\"word\\1", router.getString("psk"));
    }

    @Test
    public void namingScreenShowsBothStepsOfTheGuide() {
        SignedInHome.create("steps@example.com");
        LocationHostBindActivity naming = Robolectric.buildActivity(LocationHostBindActivity.class,
                new Intent().putExtra("mMd5", "0a1b2c3d").putExtra("mName", "Base")).setup().get();
        SignedInHome.idle();

        // step 2 of 2: each circle lies inside the indicator
        HorizontalStepsViewIndicator steps = naming.findViewById(R.id.steps_indicator);
        // Two steps give two circles, and each centre minus and plus the radius must stay within 0
        // and the width: with width 300 and radius 10 a centre must lie between 10 and 290.
        assertEquals(2, steps.getCircleCenterPointPositionList().size());
        for (float centre : steps.getCircleCenterPointPositionList()) {
            assertTrue(centre - steps.getCircleRadius() >= 0);
            assertTrue(centre + steps.getCircleRadius() <= steps.getWidth());
        }
    }

    /** The Bluetooth setup with the router "Home" and this password typed, the base found and chosen. */
    private static BleConfigAty baseChosenAfterTyping(String password) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled before the screen is built; the loop below relies on the scan callbacks that the
        // ok tap registers.
        shadowOf(adapter).setEnabled(true);
        BleConfigAty config = Robolectric.buildActivity(BleConfigAty.class,
                new Intent().putExtra("devType", AddDevType.LocationBase.ordinal())).setup().get();
        ((EditText) config.findViewById(R.id.ssidEdt)).setText("Home");
        ((EditText) config.findViewById(R.id.pswEdt)).setText(password);
        config.findViewById(R.id.okBtn).performClick();
        BluetoothDevice base = adapter.getRemoteDevice("11:22:33:44:55:77");
        // Each registered callback gets the result, so the test needn't know which one the screen
        // uses.
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // Callback type 1, no scan record, signal -50, timestamp 0.
            scan.onScanResult(1, new ScanResult(base, null, -50, 0));
        }
        SignedInHome.idle();
        ListView list = config.findViewById(R.id.device_list);
        // Picking the first row opens the connection; callers then read bleHelper's gatt field,
        // which this pick must have set.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return config;
    }

    /**
     * A discovered device named "Base" with the given md5, the loopback address, LOCATION_HOST as
     * both type fields and discover type NO_HOME.
     */
    private static DiscoverDeviceInfo base(String md5) {
        return new DiscoverDeviceInfo("Base", md5, "127.0.0.1", "", "", DeviceMainType.SYLAREX,
                SylarexType.LOCATION_HOST.ordinal(), SylarexType.LOCATION_HOST,
                new SylarexTypeInfo(true, false, false, false, false, false, false, false), DiscoverType.NO_HOME);
    }
}
