/*
 * Runs the location-part screens under Robolectric with devices added through add. The first test
 * builds the manager screen twice, so the second instance shows whether the locate switch's state
 * was kept. The second test makes the signed-in member own the key ring, taps delete on the bind
 * screen and runs its timeout task by hand before any server reply.
 */
package com.sylarex.smartPartner.device.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;
import android.widget.TextView;

import com.gl.DeviceInfo;
import com.gl.MemberInfo;
import com.gl.SylarexType;
import com.sylarex.old.data.Global;
import com.jiale.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.devicestate.SignedInHome;

/** With two location bases in the home, its location part is listed; the auto alarm stays on. */
@RunWith(RobolectricTestRunner.class)
public class LocPartManagerTest {

    /**
     * The name is passed as both the name and the second argument, with no type info.
     */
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
        SignedInHome.idle();
        // Row 0 of the part list is the accessory, not either base.
        String part = ((TextView) SignedInHome.row(screen.findViewById(R.id.part_list), 0)
                .findViewById(R.id.text_part_info)).getText().toString();
        // The text itself is the failure message, so a wrong row shows what it held.
        assertTrue(part, part.startsWith("Key ring"));
        screen.findViewById(R.id.locate_check_box).performClick();
        SignedInHome.idle();

        // A new screen instance reads the switch back, so a checked switch means the state was
        // stored, not just drawn.
        Activity again = Robolectric.buildActivity(LocPartManagerAty.class).setup().get();
        SignedInHome.idle();
        assertTrue(((Switch) again.findViewById(R.id.locate_check_box)).isChecked());
    }

    @Test
    public void partStaysWhenItsUnbindTimedOutBeforeTheReply() {
        String homeId = SignedInHome.create("unbind@example.com");
        add("Key ring", SylarexType.ACCESSORY);
        MemberInfo me = Global.soLib.homeHandle.getHomeMemberList(homeId).get(0);
        me.mAccessory = "Key ring";
        // The member's accessory is saved with "modify" so the bind screen has a bound part to
        // delete.
        Global.soLib.homeHandle.homeMemberSetReq(homeId, "modify", me);
        SignedInHome.idle();
        // The key ring is the home's only device, and the bind screen works on Global.deviceInfo.
        Global.deviceInfo = Global.soLib.roomHandle.getDeviceListAll(homeId).get(0);

        Activity part = Robolectric.buildActivity(PartBindManagerAty.class).setup().get();
        part.findViewById(R.ViewIds.bnt_del).performClick();
        // the server answers only after the 3 s timeout
        ReflectionHelpers.<Runnable>getField(part, "bindTimeoutTask").run();
        SignedInHome.idle();

        // The part is still in the home and the screen stays open after the timeout.
        assertEquals(1, Global.soLib.roomHandle.getDeviceListAll(homeId).size());
        assertFalse(part.isFinishing());
    }
}
