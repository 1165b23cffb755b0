/*
 * Opens the scene panel action screen for key 2 ("road" extra) of a four-key panel, with the
 * switch it controls, and checks which road option is selected. openForSwitch signs up a fresh
 * account and hub on each call and sets the panel in Global.deviceInfo and the switch in
 * Global.addActionDev before the screen is built, because the screen reads them on creation. Each
 * test passes its own address and hub id, so homes do not collide.
 */
package com.sylarex.thinker.macroPanel;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import app.devicestate.SignedInHome;

import com.gl.SlaveType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A scene panel key set to single control of a two-road switch opens with neither road controlled yet. */
@RunWith(RobolectricTestRunner.class)
public class MacroPanelFbActionSetTest {

    @Test
    public void twoRoadSwitchOpensWithNoRoadControlled() {
        Activity set = openForSwitch("panelkey@example.com", "A1B2C3D4E5F7", SlaveType.FB1_2);

        // For the two-road switch the A road starts on its "not controlled" option.
        assertEquals(R.id.fbANotCrtl, ((RadioGroup) set.findViewById(R.id.fbARoadGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void oneKeySwitchSavesTheOptionShownAtOpening() {
        Activity set = openForSwitch("panelkey1@example.com", "A1B2C3D4E5F8", SlaveType.FB1_1);
        // The save button is found by position, child 1 of the toolbar's third child, so it
        // depends on the toolbar's view order.
        CommonToolbar toolbar = set.findViewById(R.id.title);
        ((ViewGroup) toolbar.getChildAt(2)).getChildAt(1).performClick();
        idle();

        // Saving keeps the off option shown at opening and closes the screen.
        assertEquals(R.id.rbRoadOff, ((RadioGroup) set.findViewById(R.id.switchRoadGroup)).getCheckedRadioButtonId());
        assertTrue(set.isFinishing());
    }

    /** A new home's four-key scene panel, its key 2 set to control the given switch. */
    private static Activity openForSwitch(String account, String hubMd5, SlaveType switchType) {
        SignedInHome.create(account);
        SignedInHome.addHub(hubMd5);
        // The panel must be in Global.deviceInfo and the switch in Global.addActionDev before the
        // screen is built.
        Global.deviceInfo = SignedInHome.addSlave("Hall panel", SlaveType.MACRO_KEY_4.ordinal());
        Global.addActionDev = SignedInHome.addSlave("Hall", switchType.ordinal());
        return Robolectric.buildActivity(MacroPanelFbActionSetActivity.class,
                new Intent().putExtra("road", 2)).setup().get();
    }
}
