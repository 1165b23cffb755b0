/*
 * One test adds a door sensor to a hub that already has an AC remote. Both Global.addDevThinker
 * and Global.addSlaveHost point at the hub from SignedInHome.addHub, and the remote is bound
 * through RemoteControlBindActivity. The sensor then goes chooser, then scan screen, then
 * SlaveBindActivity, each built from the intent the previous one started. The stored list must
 * hold hub, remote and sensor, with the sensor sharing the hub's md5 but not the remote's sub id.
 */
package com.sylarex.smartPartner.device.addGuide.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.CarrierType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SlaveType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.device.addGuide.AddSlaveHostChooseActivity;
import com.sylarex.smartPartner.device.addGuide.RC.RemoteControlBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A door sensor in pairing mode joins the hub chosen for it on a scan, with a sub id other than the
 * hub's remote's, and is named on the bind screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SlaveScanAddTest {

    @Test
    public void scannedSensorJoinsTheHubUnderItsMd5() {
        String homeId = SignedInHome.create("scan@example.com");
        SignedInHome.hall(homeId);
        // The chained assignment makes both globals refer to the same hub object that the later
        // asserts compare against.
        DeviceInfo hub = Global.addDevThinker = Global.addSlaveHost = SignedInHome.addHub("A1B2C3D4E5F6");
        // Main type, sub type and carrier type go in as enum ordinals, and the bind is confirmed
        // at once with okBtn.
        Robolectric.buildActivity(RemoteControlBindActivity.class, new Intent()
                .putExtra("DEV_MAIN_TYPE", DeviceMainType.DATABASE.ordinal())
                .putExtra("SUB_TYPE", DatabaseType.AC.ordinal())
                .putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal())
                .putExtra("DEV_NAME", "Bedroom AC")).setup().get().findViewById(R.id.okBtn).performClick();
        SignedInHome.idle();

        Activity chooser = Robolectric.buildActivity(AddSlaveHostChooseActivity.class,
                new Intent().putExtra("devType", AddDevType.DoorSensor.ordinal())).setup().get();
        // Row 0 is the only hub in this home.
        SignedInHome.tap((RecyclerView) chooser.findViewById(R.id.recyclerView), 0);
        Activity scan = Robolectric.buildActivity(ScanConfigActivity.class, shadowOf(chooser).getNextStartedActivity())
                .setup().get();
        scan.findViewById(R.id.okBtn).performClick();
        SignedInHome.idle();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(SlaveBindActivity.class.getName(), next.getComponent().getClassName());

        Activity bind = Robolectric.buildActivity(SlaveBindActivity.class, next).setup().get();
        bind.findViewById(R.id.okBtn).performClick();
        SignedInHome.idle();

        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        // The asserts rely on insertion order: index 0 is the hub, 1 the remote and 2 the sensor.
        assertEquals(3, devices.size());
        DeviceInfo remote = devices.get(1);
        DeviceInfo sensor = devices.get(2);
        assertEquals(bind.getString(R.string.text_door_siner), sensor.mName);
        assertEquals(SlaveType.DOOR_SENSOR, sensor.getSlaveType());
        assertEquals(hub.mMd5, sensor.mMd5);
        assertEquals(hub.mMd5, remote.mMd5);
        // Remote and sensor share the hub's md5, so only their sub ids keep them apart.
        assertNotEquals(remote.mSubId, sensor.mSubId);
        assertEquals(Global.currentRoom.mRoomId, sensor.mRoomId);
        // The slave handle must resolve the sensor's host to the hub's device id.
        assertEquals(hub.mDeviceId, Global.soLib.slaveHandle.getHostInfo(homeId, sensor.mDeviceId).mDeviceId);
    }
}
