/*
 * Drives the wired-hub add flow under Robolectric. The search step, WiredConnectStep3Activity
 * started with the Thinker device type, runs on the main looper until it starts
 * HostAdvanceSettingActivity, and that intent then builds the naming screen. The first test
 * follows the hub through naming into the home's device list, read back through
 * Global.soLib.roomHandle with the id SignedInHome.create returned. The second test delivers a
 * discovery answer while off Wi-Fi, then brings the same search activity back through a stop and
 * restart on Wi-Fi. It checks that the hub found afterwards is the one kept in
 * Global.discoverDeviceInfo.
 */
package com.sylarex.smartPartner.device.addGuide.thinker.wired;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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
import com.sylarex.smartPartner.device.addGuide.HostAdvanceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        // Six seconds of main-looper time let the search's delayed work fire. If nothing was
        // started by then, getNextStartedActivity returns null and the check below fails with a
        // NullPointerException rather than an assertion message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(HostAdvanceSettingActivity.class.getName(), next.getComponent().getClassName());

        // The naming screen is built from the very intent the search started, so any extras the
        // search put on it reach HostAdvanceSettingActivity as they would in the app.
        Activity naming = Robolectric.buildActivity(HostAdvanceSettingActivity.class, next).setup().get();
        ((EditText) naming.findViewById(R.id.nameEdt)).setText("Hall hub");
        naming.findViewById(R.id.okBtn).performClick();
        // The OK click only queues the add, so the device list is read after SignedInHome.idle()
        // to see its result.
        SignedInHome.idle();

        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        assertEquals(1, devices.size());
        assertEquals("Hall hub", devices.get(0).mName);
        // mMd5 must equal the value the search found, which ties the listed device to the
        // discovered hub and not only to the typed name.
        assertEquals("5A17C0DE0001", devices.get(0).mMd5);
    }

    @Test
    public void hubAnswerWhileOffWifiDoesNotBlockTheSearchAfterReturning() {
        SignedInHome.create("wiredback@example.com");
        // The controller is kept, not just the activity, because this same activity instance is
        // later driven through pause, stop, restart, start and resume.
        ActivityController<WiredConnectStep3Activity> controller = Robolectric.buildActivity(
                WiredConnectStep3Activity.class, new Intent().putExtra("devType", AddDevType.Thinker.ordinal())).setup();
        // off Wi-Fi no search runs, and a late answer of an earlier search is dropped
        new GuideHandleImpl(controller.get()).deviceDiscoverNewResp(new DiscoverDeviceInfo("Thinker", "d4e5f6",
                "127.0.0.1", "", "", DeviceMainType.SYLAREX, SylarexType.THINKER.ordinal(), SylarexType.THINKER,
                new SylarexTypeInfo(true, true, false, true, true, true, false, true), DiscoverType.NO_HOME));
        SignedInHome.idle();

        // back from the Wi-Fi settings, on Wi-Fi
        SignedInHome.onWifi();
        // This lifecycle run stands for coming back from the Wi-Fi settings, and the search has to
        // start again from here.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HostAdvanceSettingActivity.class.getName(), next.getComponent().getClassName());
        // The stored hub carries the searched-for id rather than d4e5f6 from the dropped answer,
        // so the late answer did not take the search's place.
        assertEquals("5A17C0DE0001", Global.discoverDeviceInfo.mMD5);
    }
}
