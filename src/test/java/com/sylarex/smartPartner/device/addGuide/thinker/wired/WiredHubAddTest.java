package com.sylarex.smartPartner.device.addGuide.thinker.wired;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.devicestate.SignedInHome;

import com.gl.DeviceInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.device.addGuide.HostAdvanceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** A wired hub waiting on the LAN is found by the search step, named, and joins the home. */
@RunWith(RobolectricTestRunner.class)
public class WiredHubAddTest {

    @Test
    public void hubFoundOnTheLanIsNamedAndListed() {
        String homeId = SignedInHome.create("wired@example.com");
        SignedInHome.onWifi();

        Activity search = Robolectric.buildActivity(WiredConnectStep3Activity.class,
                new Intent().putExtra("devType", AddDevType.Thinker.ordinal())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(HostAdvanceSettingActivity.class.getName(), next.getComponent().getClassName());

        Activity naming = Robolectric.buildActivity(HostAdvanceSettingActivity.class, next).setup().get();
        ((EditText) naming.findViewById(R.id.nameEdt)).setText("Hall hub");
        naming.findViewById(R.id.okBtn).performClick();
        SignedInHome.idle();

        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        assertEquals(1, devices.size());
        assertEquals("Hall hub", devices.get(0).mName);
        assertEquals("5A17C0DE0001", devices.get(0).mMd5);
    }
}
