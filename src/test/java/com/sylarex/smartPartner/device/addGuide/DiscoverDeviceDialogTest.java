/*
 * Shows the discovery sheet for a Thinker hub that belongs to no home, closes it without pressing
 * add, and expects the result callback to have been called exactly once, with false.
 */
package com.sylarex.smartPartner.device.addGuide;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.SylarexType;
import com.gl.SylarexTypeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The sheet that shows one device found on the local network and offers to add it. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverDeviceDialogTest {

    @Test
    public void closingTheSheetWithoutAddingReportsNoAdd() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        DiscoverDeviceDialog sheet = new DiscoverDeviceDialog(new DiscoverDeviceInfo("Thinker", "a1b2c3", "127.0.0.1", "", "",
                DeviceMainType.SYLAREX, SylarexType.THINKER.ordinal(), SylarexType.THINKER,
                new SylarexTypeInfo(true, true, false, true, true, true, false, true), DiscoverType.NO_HOME), results::add);
        sheet.showDialog(screen);
        // Idling between show and dismiss lets the sheet finish showing before it is closed.
        idle();
        sheet.dismiss();
        idle();

        // List.of(false) fails if there is no report, a true, or a second report.
        assertEquals(List.of(false), results);
    }
}
