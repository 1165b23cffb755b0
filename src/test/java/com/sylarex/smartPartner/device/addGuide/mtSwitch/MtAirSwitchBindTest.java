/*
 * Exercises the air-switch bind screen and the Mt config screens under Robolectric against a
 * signed-in home. One test fills the bind screen from the extras the discover sheet passes and
 * checks the stored device. The wireless test swaps the shadow Wi-Fi's connection and scan results
 * between resumes of the ready screen, and follows each started intent into the next screen by
 * hand, as Robolectric does not launch it. The last two check the found-switch sheet: its add
 * failing with a toast and its wait closing after the timeout, and its content surviving
 * recreation.
 */
package com.sylarex.smartPartner.device.addGuide.mtSwitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.MtAirSwitchConfigActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.wired.MtWiredConfigActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.wireless.MtWirelessConfigReadyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.List;

/**
 * Binding an air switch found on the network: the server ties it to the home, then it is saved; a
 * switch set up the wireless way is given the router's Wi-Fi from its list and found on the LAN.
 */
@RunWith(RobolectricTestRunner.class)
public class MtAirSwitchBindTest {

    @Test
    public void airSwitchIsSavedUnderItsNameInTheCurrentRoom() {
        String homeId = SignedInHome.create("mt@example.com");
        SignedInHome.hall(homeId);

        // what the discover dialog passes on for a switch it found
        Activity bind = Robolectric.buildActivity(MtAirSwitchBindActivity.class,
                new Intent().putExtra("SN", "MT0001").putExtra("Mac", "AA:BB:CC:DD:EE:FF")).setup().get();
        ((EditText) bind.findViewById(R.id.nameEdt)).setText("Kitchen breaker");
        bind.findViewById(R.id.setHomeQuickLayout).performClick(); // not on the home's quick keys
        bind.findViewById(R.id.okBtn).performClick();
        // idleFor moves the main looper's clock a second ahead, so work posted with a delay also
        // runs, unlike a plain idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<DeviceInfo> devices = Global.soLib.roomHandle.getDeviceListAll(homeId);
        assertEquals(1, devices.size());
        DeviceInfo airSwitch = devices.get(0);
        assertEquals("Kitchen breaker", airSwitch.mName);
        assertEquals(DeviceMainType.MT, airSwitch.mMainType);
        assertEquals("MT0001", airSwitch.mMd5);
        assertEquals("AA:BB:CC:DD:EE:FF", airSwitch.mCamUID);
        assertEquals(Global.currentRoom.mRoomId, airSwitch.mRoomId);
        assertTrue(bind.isFinishing());
        // The caller gets RESULT_OK as the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void wirelessSwitchAnswersOnItsOwnWifiAndGivenTheRouterIsFoundOnTheLan() {
        SignedInHome.create("mt-wireless@example.com");
        SignedInHome.onWifi();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The shadow WifiInfo is set as the manager's connection, so the screens see whatever SSID
        // the test writes into it.
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("HomeNet"); // the home Wi-Fi, nothing scanned yet
        shadowOf(wifi).setConnectionInfo(joined);

        Activity choice = Robolectric.buildActivity(MtAirSwitchConfigActivity.class).setup().get();
        choice.findViewById(R.id.wirelessConnectLayout).performClick();
        ActivityController<MtWirelessConfigReadyActivity> ready = Robolectric.buildActivity(
                MtWirelessConfigReadyActivity.class, shadowOf(choice).getNextStartedActivity()).setup();
        SignedInHome.idle();
        // Before any scan, the screen asks the user to join the switch's Wi-Fi.
        assertEquals(ready.get().getString(R.string.text_mt_wireless_config_connect_wifi_note),
                ((TextView) ready.get().findViewById(R.id.configSubTv)).getText().toString());
        ScanResult router = new ScanResult();
        router.SSID = "HomeNet";
        ScanResult own = new ScanResult();
        own.SSID = "AirSwitch-wireless"; // the switch's own, which it doesn't list
        shadowOf(wifi).setScanResults(List.of(own, router));
        // Pausing and resuming makes the screen look at the Wi-Fi again, as after returning from
        // the settings.
        ready.pause().resume();
        SignedInHome.idle();
        assertNull(ShadowDialog.getLatestDialog()); // on the home Wi-Fi the switch is out of reach

        shadowOf(joined).setSSID("AirSwitch-wireless"); // back from the Wi-Fi settings on the switch's own
        ready.pause().resume();
        SignedInHome.idle();
        // Only HomeNet is listed; the switch's own network from the scan is left out.
        RecyclerView networks = ShadowDialog.getLatestDialog().findViewById(R.id.home_list);
        assertEquals(1, networks.getAdapter().getItemCount());
        SignedInHome.tap(networks, 0); // HomeNet
        SignedInHome.idle();

        AppCompatActivity config = Robolectric.buildActivity(MtWiredConfigActivity.class,
                shadowOf(ready.get()).getNextStartedActivity()).setup().get();
        SignedInHome.idle();
        // The found-switch sheet is the first fragment the screen holds.
        DialogFragment found = (DialogFragment) config.getSupportFragmentManager().getFragments().get(0);
        found.getDialog().findViewById(R.id.addBtn).performClick();
        SignedInHome.idle();
        Intent bind = shadowOf(config).getNextStartedActivity();
        assertEquals("5A:17:C0:DE:00:06", bind.getStringExtra("Mac"));
        // The SN here is "MT" followed by the MAC's hex digits without colons: "5A:17:C0:DE:00:06"
        // goes with "MT5A17C0DE0006".
        assertEquals("MT5A17C0DE0006", bind.getStringExtra("SN"));
    }

    @Test
    public void hotelSwitchThatTheServerRefusesStopsWaitingAfterTheTimeout() {
        SignedInHome.create("mt-hotel@example.com");
        SignedInHome.onWifi();
        // the home is gone from the server, so it refuses to take the switch
        Global.soLib.homeHandle.homeSetReq(ActionFullType.DELETE, Global.homeInfo);
        SignedInHome.idle();
        // A static flag shared by every test, so the finally block turns it back off even when an
        // assertion fails.
        Global.isHotelSystem = true;
        try {
            AppCompatActivity config = Robolectric.buildActivity(MtWiredConfigActivity.class).setup().get();
            SignedInHome.idle();
            DialogFragment found = (DialogFragment) config.getSupportFragmentManager().getFragments().get(0);
            found.getDialog().findViewById(R.id.addBtn).performClick();
            SignedInHome.idle();
            // The failure toast shows right after the tap, while the wait is still open.
            assertEquals(config.getString(R.string.text_add_fail), ShadowToast.getTextOfLatestToast());
            // Eight seconds on the clock lets the delayed timeout run and close the wait dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Global.isHotelSystem = false;
        }
    }

    @Test
    public void foundSwitchSheetOutlivesTheScreenBeingRecreated() {
        SignedInHome.create("mt-recreate@example.com");
        SignedInHome.onWifi();
        ActivityController<MtWiredConfigActivity> config = Robolectric.buildActivity(MtWiredConfigActivity.class).setup();
        SignedInHome.idle();
        config.recreate(); // e.g. the phone's language or dark mode changed
        SignedInHome.idle();
        // config.get() is the recreated instance; the sheet found there was restored by its
        // fragment manager.
        DialogFragment found = (DialogFragment) config.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals("MAC:5A:17:C0:DE:00:03",
                ((TextView) found.getDialog().findViewById(R.id.macTv)).getText().toString());
    }
}
