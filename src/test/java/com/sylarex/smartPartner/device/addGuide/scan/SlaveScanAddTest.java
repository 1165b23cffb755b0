package com.sylarex.smartPartner.device.addGuide.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.DeviceInfo;
import com.gl.SlaveType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.device.addGuide.AddSlaveHostChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A door sensor in pairing mode joins the hub chosen for it on a scan, and is named on the bind screen. */
@RunWith(RobolectricTestRunner.class)
public class SlaveScanAddTest {

    @Test
    public void scannedSensorJoinsTheHubUnderItsMd5() {
        String homeId = SignedInHome.create("scan@example.com");
        SignedInHome.hall(homeId);
        DeviceInfo hub = SignedInHome.addHub("A1B2C3D4E5F6");

        Activity chooser = Robolectric.buildActivity(AddSlaveHostChooseActivity.class,
                new Intent().putExtra("devType", AddDevType.DoorSensor.ordinal())).setup().get();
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
        assertEquals(2, devices.size());
        DeviceInfo sensor = devices.get(1);
        assertEquals(bind.getString(R.string.text_door_siner), sensor.mName);
        assertEquals(SlaveType.DOOR_SENSOR, sensor.getSlaveType());
        assertEquals(hub.mMd5, sensor.mMd5);
        assertEquals(1, sensor.mSubId);
        assertEquals(Global.currentRoom.mRoomId, sensor.mRoomId);
        assertEquals(hub.mDeviceId, Global.soLib.slaveHandle.getHostInfo(homeId, sensor.mDeviceId).mDeviceId);
    }
}
