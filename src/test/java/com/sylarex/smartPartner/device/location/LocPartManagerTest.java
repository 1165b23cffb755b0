/*
 * Drives the location-part screen under Robolectric against a home built through SignedInHome: two
 * location hosts and one accessory are added, then the screen is opened and its first list row
 * must name the accessory. The auto-alarm switch is clicked, and a second, fresh instance of the
 * screen must show it checked, so the setting has to outlast the first activity.
 */
package com.sylarex.smartPartner.device.location;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;
import android.widget.TextView;

import com.gl.SylarexType;
import com.jiale.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.devicestate.SignedInHome;

/** With two location bases in the home, its location part is listed; the auto alarm stays on. */
@RunWith(RobolectricTestRunner.class)
public class LocPartManagerTest {

    private static void add(String name, SylarexType type) {
        SignedInHome.addSylarex(name, name, type, null);
    }

    @Test
    public void partsAreListedAndAutoAlarmIsKept() {
        SignedInHome.create("parts@example.com");
        add("Base 1", SylarexType.LOCATION_HOST);
        add("Base 2", SylarexType.LOCATION_HOST);
        add("Key ring", SylarexType.ACCESSORY);

        Activity screen = Robolectric.buildActivity(LocPartManagerAty.class).setup().get();
        // The list is read only after idle, and row 0 must be the key ring even though both bases
        // were added before it.
        SignedInHome.idle();
        String part = ((TextView) SignedInHome.row(screen.findViewById(R.id.part_list), 0)
                .findViewById(R.id.text_part_info)).getText().toString();
        // startsWith rather than equals, because the row text may carry more after the name; the
        // row text itself is the failure message.
        assertTrue(part, part.startsWith("Key ring"));
        screen.findViewById(R.id.locate_check_box).performClick();
        SignedInHome.idle();

        // A new activity instance, so the checked state must come from stored data rather than the
        // first screen's views.
        Activity again = Robolectric.buildActivity(LocPartManagerAty.class).setup().get();
        SignedInHome.idle();
        assertTrue(((Switch) again.findViewById(R.id.locate_check_box)).isChecked());
    }
}
