/*
 * Checks that the colour-temperature setting screen stops waiting when a saved range is never
 * confirmed. A dimming panel is made Global.deviceInfo with one range entry, then removed from the
 * home before the save so no reply can come. After the ok tap the main looper's clock moves six
 * seconds ahead, past the five-second wait, and the test expects the wait dialog closed and the
 * time-out toast shown.
 */
package com.sylarex.smartPartner.device.detailSylarex.dimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.devicestate.SignedInHome;

import com.gl.ColorTempRangeInfo;
import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A dimming panel's colour-temperature range saved from its road's setting screen. */
@RunWith(RobolectricTestRunner.class)
public class ColorTemperatureSettingActivityTest {

    @Test
    public void savedRangeThatThePanelNeverConfirmsStopsWaitingAfterFiveSeconds() {
        String homeId = SignedInHome.create("color-temp@example.com");
        // The screen works on the device held in Global.deviceInfo, so it is set before the screen
        // is built.
        Global.deviceInfo = SignedInHome.addSylarex("Dimmer", "2C2D2E2F3031", SylarexType.DIMMING_PANEL,
                new SylarexTypeInfo(false, false, false, false, false, false, false, false));
        // Wrapped in an ArrayList because a List.of list throws on any change the screen might
        // make.
        Global.colorTempRangeInfoList = new ArrayList<>(List.of(new ColorTempRangeInfo(0, 6000, 1000)));
        Activity screen = Robolectric.buildActivity(ColorTemperatureSettingActivity.class,
                new Intent().putExtra("road", 1)).setup().get();
        // the panel leaves the home meanwhile, so no ok comes back
        Global.soLib.deviceHandle.deviceHomeSetNoneReq(homeId, Global.deviceInfo.mDeviceId, "home");
        SignedInHome.idle();

        ((EditText) screen.findViewById(R.id.minTempEdt)).setText("2700");
        screen.findViewById(R.id.okBtn).performClick();
        // Six seconds covers the five-second wait with a second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.text_net_out_time), ShadowToast.getTextOfLatestToast());
    }
}
