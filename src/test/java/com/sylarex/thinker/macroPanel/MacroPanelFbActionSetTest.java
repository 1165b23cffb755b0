/*
 * Builds a home with a hub, a four-key scene panel stored as Global.deviceInfo and a two-road
 * feedback switch stored as Global.addActionDev. It then opens the panel-key action screen with a
 * road count of 2 and expects the first road's group to start on its not-controlled choice.
 */
package com.sylarex.thinker.macroPanel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import app.devicestate.SignedInHome;

import com.gl.SlaveType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A scene panel key set to single control of a two-road switch opens with neither road controlled yet. */
@RunWith(RobolectricTestRunner.class)
public class MacroPanelFbActionSetTest {

    @Test
    public void twoRoadSwitchOpensWithNoRoadControlled() {
        SignedInHome.create("panelkey@example.com");
        SignedInHome.addHub("A1B2C3D4E5F7");
        Global.deviceInfo = SignedInHome.addSlave("Hall panel", SlaveType.MACRO_KEY_4.ordinal());
        Global.addActionDev = SignedInHome.addSlave("Hall", SlaveType.FB1_2.ordinal());

        // setup() drives the activity through creation and resume, so both Global fields have to
        // be assigned before this call.
        Activity set = Robolectric.buildActivity(MacroPanelFbActionSetActivity.class,
                new Intent().putExtra("road", 2)).setup().get();

        assertEquals(R.id.fbANotCrtl, ((RadioGroup) set.findViewById(R.id.fbARoadGroup)).getCheckedRadioButtonId());
    }
}
