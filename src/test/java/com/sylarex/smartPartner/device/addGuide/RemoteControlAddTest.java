/*
 * Tests adding IR remotes to a home's hub. The first test places a hub in the hall room. It then
 * copies what the hub chooser does on a tap: it sets Global.addSlaveHost and Global.addDevThinker
 * and calls DeviceAddUtils.startAddDevice for a Custom device. It then follows the started intent
 * into RemoteControlBindActivity, where an empty name is refused and "Hall fan" adds a CUSTOM
 * device to the room. The second test opens AddRemoteControlActivity for a TV with cloud IR on,
 * picks a brand that has no models, and confirms. Nothing is added and the screen stays open.
 */
package com.sylarex.smartPartner.device.addGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gl.CustomType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;
import com.jiale.home.R;
import com.sylarex.old.data.LibRemoteType;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.device.addGuide.RC.RemoteControlBindActivity;
import com.sylarex.smartPartner.device.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.global.been.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.devicestate.SignedInHome;
import app.testcode.TestCodeFragment;
import app.util5.DeviceAddUtils;
import app.util5.DeviceConfig;

/** Adding a custom IR remote to a home's hub: the hub chooser's add flow, then the naming screen. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlAddTest {

    /**
     * Runs every task queued on the main looper, so the core's replies are handled before the next
     * step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customRemoteIsAddedUnderTheHubInTheChosenRoom() {
        String homeId = SignedInHome.create("rc@example.com");
        // The test reads Global.currentRoom right after, and that room receives both the hub and
        // the remote.
        SignedInHome.hall(homeId);
        Global.soLib.deviceHandle.deviceHomeSetReq(homeId, Global.currentRoom.mRoomId, new DiscoverDeviceInfo("Hub",
                "a1b2c3", "127.0.0.1", "", "", DeviceMainType.SYLAREX, SylarexType.THINKER.ordinal(), SylarexType.THINKER,
                new SylarexTypeInfo(true, true, false, true, true, true, false, true), DiscoverType.NO_HOME), "home", false);
        idle();
        // The hub is the home's only device at this point, at index 0.
        DeviceInfo hub = Global.soLib.roomHandle.getDeviceListAll(homeId).get(0);

        // what the hub chooser does when the hub is tapped
        Activity chooser = Robolectric.buildActivity(AddSlaveHostChooseActivity.class,
                new Intent().putExtra("devType", AddDevType.Custom.ordinal())).setup().get();
        // Both globals point at the same hub before startAddDevice runs, as the chooser sets them
        // on a tap.
        Global.addSlaveHost = hub;
        Global.addDevThinker = hub;
        // The handler is bound to the main looper, and the chooser activity is the context the
        // next screen is started from.
        DeviceAddUtils.startAddDevice(new Handler(Looper.getMainLooper()), chooser, AddDevType.Custom.ordinal(), false,
                DeviceConfig.getConfigActivities());
        // The intent startAddDevice started from the chooser; for Custom it must lead to
        // RemoteControlBindActivity.
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(RemoteControlBindActivity.class.getName(), next.getComponent().getClassName());

        // Built from that intent, so the bind screen gets the extras the add flow put on it.
        Activity bind = Robolectric.buildActivity(RemoteControlBindActivity.class, next).setup().get();
        EditText name = bind.findViewById(R.id.nameEdt);
        name.setText("");
        bind.findViewById(R.id.okBtn).performClick();
        idle();
        // An empty name leaves only the hub in the home and keeps the screen open.
        assertEquals(1, Global.soLib.roomHandle.getDeviceListAll(homeId).size());
        assertFalse(bind.isFinishing());

        name.setText("Hall fan");
        bind.findViewById(R.id.okBtn).performClick();
        idle();
        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        assertEquals(2, devices.size());
        // The remote is listed after the hub, at index 1.
        DeviceInfo remote = devices.get(1);
        assertEquals("Hall fan", remote.mName);
        assertEquals(DeviceMainType.CUSTOM, remote.mMainType);
        // The stored subtype is the ordinal of CustomType.CUSTOM, under main type CUSTOM.
        assertEquals(CustomType.CUSTOM.ordinal(), remote.mSubType);
        assertEquals(Global.currentRoom.mRoomId, remote.mRoomId);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void cloudTestPageWithoutModelsStaysOpenOnConfirm() {
        String homeId = SignedInHome.create("rc2@example.com");
        SignedInHome.hall(homeId);
        DeviceInfo hub = SignedInHome.addHub("A1B2C3D4E5F6");
        Global.addSlaveHost = hub;
        Global.addDevThinker = hub;
        // The cloud IR flag is a global, set before the screen is built.
        Global.CLOUD_IR_IS_2019 = true;
        AddRemoteControlActivity screen = Robolectric.buildActivity(AddRemoteControlActivity.class,
                new Intent().putExtra("devType", AddDevType.TV.ordinal())).setup().get();
        idle();
        // Index 1 in the fragment manager must be the TestCodeFragment; a change in the order the
        // screen adds its fragments breaks this cast.
        TestCodeFragment page = (TestCodeFragment) screen.getSupportFragmentManager().getFragments().get(1);

        // what a tap on a brand does; the cloud has sent no models yet
        SortModel brand = new SortModel();
        brand.setName("Sony");
        // setModel with the TV library type does what a tap on a brand does, here for a brand
        // whose model list is empty.
        page.setModel(brand, LibRemoteType.IRLIB_TV.ordinal());
        ((ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.text_title)).getChildAt(2)).getChildAt(1).performClick();
        // Drains the looper after the confirm tap, so any add it caused would already have reached
        // the core.
        idle();

        // Only the hub remains, because confirming without models adds no remote.
        assertEquals(1, Global.soLib.roomHandle.getDeviceListAll(homeId).size());
        assertFalse(screen.isFinishing());
    }
}
