/*
 * Tests HostWanSetActivity for the hub in Global.deviceInfo. One test picks the static uplink,
 * fills the address fields, saves, and reopens the screen to read the address and gateway back.
 * The other puts one network into the shadow WifiManager's scan results before the screen is
 * built, so the screen's scan lists it. A tap on that row then fills the Wi-Fi name field.
 */
package com.sylarex.smartPartner.device.detailSylarex.wanSetting;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicestate.SignedInHome;

import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


/**
 * A hub's wired uplink set to a static address is saved and shown again when the screen reopens;
 * its Wi-Fi scan lists the networks around it, and a tap on one fills the Wi-Fi name.
 */
@RunWith(RobolectricTestRunner.class)
public class HostWanSetTest {
    /**
     * Replaces the text of the view with the given id. The cast is unchecked, so the id must name
     * an EditText.
     */
    private static void type(HostWanSetActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void staticAddressSavedIsShownAgain() {
        SignedInHome.create("wan@example.com");
        Global.deviceInfo = SignedInHome.addHub("C0FFEE000003");
        HostWanSetActivity wan = Robolectric.buildActivity(HostWanSetActivity.class).setup().get();
        idle();

        // static_ly picks the static-address mode that the four fields below belong to.
        wan.findViewById(R.id.static_ly).performClick();
        type(wan, R.id.ip_edit, "192.168.1.50");
        type(wan, R.id.netmask_edit, "255.255.255.0");
        type(wan, R.id.gateway_edit, "192.168.1.1");
        type(wan, R.id.dns_edit, "192.168.1.1");
        // SignedInHome.press finds Save by its text inside topBar, and the screen finishes at once
        // when the values are accepted.
        SignedInHome.press(wan.findViewById(R.id.topBar), wan.getString(R.string.text_save));
        assertTrue(wan.isFinishing());

        HostWanSetActivity again = Robolectric.buildActivity(HostWanSetActivity.class).setup().get();
        idle();
        // Netmask and DNS are typed but only the address and gateway are read back.
        assertEquals("192.168.1.50", ((EditText) again.findViewById(R.id.ip_edit)).getText().toString());
        assertEquals("192.168.1.1", ((EditText) again.findViewById(R.id.gateway_edit)).getText().toString());
    }

    @Test
    public void wifiScanListsTheNetworksAroundAndATapFillsTheName() {
        SignedInHome.create("wan-scan@example.com");
        Global.deviceInfo = SignedInHome.addHub("C0FFEE000004");
        // The network has a WPA2 capabilities string and a level of -40 dBm, a strong signal. It
        // is set before the screen is built so that a scan started from the screen returns it.
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        home.capabilities = "[WPA2-PSK-CCMP]";
        home.level = -40;
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(List.of(home));
        HostWanSetActivity wan = Robolectric.buildActivity(HostWanSetActivity.class).setup().get();
        idle();

        // wifi_link_ly switches to the Wi-Fi uplink view, which holds the scan button, the network
        // list and the wifiName field.
        wan.findViewById(R.id.wifi_link_ly).performClick();
        wan.findViewById(R.id.scanf_btn).performClick();
        idle();
        RecyclerView list = wan.findViewById(R.id.listview);
        assertEquals("HomeNet", ((TextView) SignedInHome.row(list, 0).findViewById(R.id.txtSSID)).getText().toString());
        SignedInHome.tap(list, 0);
        // The field is read straight after the tap with no idle, so the tap fills it directly.
        assertEquals("HomeNet", ((EditText) wan.findViewById(R.id.wifiName)).getText().toString());
    }
}
