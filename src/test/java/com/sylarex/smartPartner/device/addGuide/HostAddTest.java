package com.sylarex.smartPartner.device.addGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.HomeInfo;
import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.login.Accounts;
import app.devicestate.SignedInHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Adding a hub found on the local network through the add screen, as the app joins the core. */
@RunWith(RobolectricTestRunner.class)
public class HostAddTest {
    private String homeId;
    private String homeName;

    /**
     * Runs the main looper's queued tasks so that answers posted there are handled before the next
     * check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // the core stand-in may outlive one test, so each test signs up its own account
        String account = "hub" + System.nanoTime() + "@example.com";
        // The home name is built from the unique account, so homeNamed finds only this test's
        // home.
        homeName = "Flat " + account;
        Accounts.register(account, "secret");
        SignedInHome.signIn(account, "secret");
        // The home is inserted with an empty id; its real id is read back from the home list after
        // the idle.
        Global.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", homeName, 1, "", ""));
        idle();
        Global.homeInfo = homeNamed(homeName);
        homeId = Global.homeInfo.mHomeId;
        // what discovery reports for a hub on the LAN that belongs to no home yet
        Global.discoverDeviceInfo = new DiscoverDeviceInfo("Thinker", "a1b2c3", "127.0.0.1", "", "",
                DeviceMainType.SYLAREX, SylarexType.THINKER.ordinal(), SylarexType.THINKER,
                new SylarexTypeInfo(true, true, false, true, true, true, false, true), DiscoverType.NO_HOME);
    }

    /**
     * Scans the home list in order and returns the first exact name match, or null if there is
     * none.
     */
    private static HomeInfo homeNamed(String name) {
        for (HomeInfo home : Global.soLib.homeHandle.getHomeList()) {
            if (home.mName.equals(name)) return home;
        }
        return null;
    }

    /**
     * The activity is returned so that the caller can check whether it finished.
     */
    private Activity nameAndConfirm(String name) {
        Activity activity = Robolectric.buildActivity(HostAdvanceSettingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.nameEdt)).setText(name);
        activity.findViewById(R.id.okBtn).performClick();
        idle();
        return activity;
    }

    @Test
    public void hubIsAddedToTheHomeAsItsControlCentre() {
        Activity activity = nameAndConfirm("Hall hub");

        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        assertEquals(1, devices.size());
        assertEquals("Hall hub", devices.get(0).mName);
        assertEquals("a1b2c3", devices.get(0).mMd5);
        // The home is read again because Global.homeInfo was captured before the hub was added.
        assertEquals("a1b2c3", homeNamed(homeName).mCtrlCenter);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void leavingWithoutConfirmingKeepsTheHomesOwnHubInItsRoom() {
        // A second hub with a different md5, added outside any room.
        SignedInHome.addHub("d4e5f6"); // a hub of the same type, in no room
        SignedInHome.hall(homeId);
        // The screen is left without pressing ok.
        Robolectric.buildActivity(HostAdvanceSettingActivity.class).setup().get().finish();
        idle();

        // The first device of the home must still have room id 0.
        assertEquals(0, Global.soLib.roomHandle.getDeviceListAll(homeId).get(0).mRoomId);
    }

    @Test
    public void emptyOrTooLongNameNeverReachesTheCore() {
        Activity empty = nameAndConfirm("");
        // This name has 25 letters, a to y.
        Activity tooLong = nameAndConfirm("abcdefghijklmnopqrstuvwxy");

        // Neither attempt may add a device to the home.
        assertTrue(Global.soLib.roomHandle.getDeviceListAll(homeId).isEmpty());
        assertFalse(empty.isFinishing());
        assertFalse(tooLong.isFinishing());
    }
}
