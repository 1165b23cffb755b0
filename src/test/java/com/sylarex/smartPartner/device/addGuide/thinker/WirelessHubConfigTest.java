/*
 * Tests for the last steps of the wireless hub and voice panel guides. Discovery responses are fed
 * by hand through GuideHandleImpl, and the main looper clock is advanced with idle(seconds) so the
 * screen's timed checks come due. onRouter switches the faked connection to the router named in
 * the SSID extra. The hub tests only pass if a hub found on the router with the md5 first seen
 * opens HostAdvanceSettingActivity. The last test takes the panel's own Wi-Fi name from a stub
 * device list file.
 */
package com.sylarex.smartPartner.device.addGuide.thinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import app.broadcast.GuideHandleImpl;
import app.devicestate.SignedInHome;

import com.gl.DeviceMainType;
import com.jiale.home.R;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.device.addGuide.HostAdvanceSettingActivity;
import com.sylarex.smartPartner.device.addGuide.thinker.wireless.WirelessConnectLinkHostWiFiActivity;
import com.sylarex.smartPartner.device.addGuide.thinker.wireless.WirelessConnectLinkToRouterActivity;
import com.sylarex.smartPartner.device.addGuide.thinker.wireless.WirelessConnectSetWiFiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The last step of the wireless hub guide: the hub found on its own Wi-Fi is given the router,
 * the phone goes back to the router, and the same hub found there opens the naming screen; a voice
 * panel is handed the router at once and found there likewise.
 */
@RunWith(RobolectricTestRunner.class)
public class WirelessHubConfigTest {

    /**
     * Moves the fake clock forward by the given seconds, running every delayed post that falls due
     * in that span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A THINKER discovery record not yet in any home; only the md5 differs between calls.
     */
    private static DiscoverDeviceInfo hub(String md5) {
        return new DiscoverDeviceInfo("Thinker", md5, "127.0.0.1", "", "", DeviceMainType.SYLAREX,
                SylarexType.THINKER.ordinal(), SylarexType.THINKER,
                new SylarexTypeInfo(true, true, false, true, true, true, false, true), DiscoverType.NO_HOME);
    }

    /**
     * The SSID "Home" matches the SSID extra the screen is started with.
     */
    private static void onRouter() {
        WifiInfo onRouter = ShadowWifiInfo.newInstance();
        shadowOf(onRouter).setSSID("Home");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(onRouter);
    }

    @Test
    public void hubFoundAgainOnTheRouterOpensItsNamingScreen() {
        SignedInHome.create("wireless@example.com");
        Activity link = Robolectric.buildActivity(WirelessConnectLinkToRouterActivity.class, new Intent()
                .putExtra("devType", AddDevType.Thinker.ordinal()).putExtra("SSID", "Home").putExtra("PSW", "password1"))
                .setup().get();
        GuideHandleImpl discovery = new GuideHandleImpl(link);
        // First sighting on the hub's own Wi-Fi; this md5 is the one a later sighting on the
        // router must match.
        discovery.deviceDiscoverNewResp(hub("d4e5f6"));
        idle(1);

        // the phone is back on the router when the screen checks, ten seconds on
        onRouter();
        // Eleven seconds takes the clock past the screen's ten-second check with the phone already
        // on the router.
        idle(11);
        discovery.deviceDiscoverNewResp(hub("0a0b0c")); // another hub on the router is not the one set up
        idle(6);
        // A hub with a different md5 found on the router starts nothing.
        assertEquals(null, shadowOf(link).getNextStartedActivity());

        // The md5 first seen is reported again, and only now may the naming screen open. The
        // screen finishes with RESULT_OK and leaves the found hub in Global.discoverDeviceInfo.
        discovery.deviceDiscoverNewResp(hub("d4e5f6"));
        idle(6);

        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(HostAdvanceSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d4e5f6", Global.discoverDeviceInfo.mMD5);
        assertTrue(link.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(link).getResultCode());
    }

    @Test
    public void voicePanelGivenTheRouterIsFoundThereAndNamed() {
        SignedInHome.create("panel@example.com");
        SignedInHome.onWifi(); // the phone is on the panel's own Wi-Fi
        Activity link = Robolectric.buildActivity(WirelessConnectLinkToRouterActivity.class, new Intent()
                .putExtra("devType", AddDevType.VoicePanel.ordinal()).putExtra("SSID", "Home").putExtra("PSW", "password1"))
                .setup().get();
        onRouter(); // where the phone is when the screen checks, ten seconds on; the panel found there goes on
        // No discovery is fed here. The two idles cover the ten-second check and then the wait
        // after it, in the same way as the hub test.
        idle(11);
        idle(6);

        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(HostAdvanceSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SylarexType.VOICE_PANEL, Global.discoverDeviceInfo.mSylarexType);
    }

    @Test
    public void onThePanelsOwnWifiTheGuideGoesOnToTheRouterStep() throws Exception {
        SignedInHome.create("panelwifi@example.com");
        String panel = null;
        // The last line containing "type=VOICE_PANEL " wins, and the regex keeps the run of
        // non-space characters after " name=". The trailing space in the search keeps longer type
        // names beginning with VOICE_PANEL from matching. If no line matches, panel stays null.
        for (String line : Files.readAllLines(Paths.get("stubs", "sylarex", "lan-devices.txt"))) {
            if (line.contains("type=VOICE_PANEL ")) panel = line.replaceAll(".* name=(\\S+).*", "$1");
        }
        WifiInfo onPanel = ShadowWifiInfo.newInstance();
        shadowOf(onPanel).setSSID(panel); // the Wi-Fi the waiting panel offers, named as the list names it
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(onPanel);
        Activity join = Robolectric.buildActivity(WirelessConnectLinkHostWiFiActivity.class, new Intent()
                .putExtra("devType", AddDevType.VoicePanel.ordinal())).setup().get();
        // The next activity is read straight after the click, with no idle, so it has to be
        // started synchronously by the click.
        join.findViewById(R.id.okBtn).performClick();

        assertEquals(WirelessConnectSetWiFiActivity.class.getName(),
                shadowOf(join).getNextStartedActivity().getComponent().getClassName());
    }
}
