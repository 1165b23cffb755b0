/*
 * Checks that a home picked in the home tab's switcher dialog becomes the current home. The test
 * signs in a new account, adds a second home "Cabin", then starts MainActivity, which shows
 * "Flat". Clicking homeLayout opens the switcher, and the test picks row 1. It then checks
 * Global.homeInfo and the label, and builds a second MainActivity to check that the choice is read
 * back at start. idle() follows every step that reaches the core or the UI, so replies are handled
 * before the next assertion.
 */
package com.sylarex.smartPartner;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.devicestate.SignedInHome;

import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home picked in the home tab's switcher becomes the current home, and stays so at the next start. */
@RunWith(RobolectricTestRunner.class)
public class HomeSwitchTest {

    private static String homeName(MainActivity main) {
        return ((TextView) main.findViewById(R.id.homeNameTv)).getText().toString();
    }

    @Test
    public void pickedHomeIsShownNowAndAtTheNextStart() {
        SignedInHome.create("switch@example.com");
        // An empty id asks the core to create the home; the account then holds "Flat" and "Cabin".
        Global.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, new HomeInfo("", "Cabin", 2, "", ""));
        idle();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Before any switch, the account's first home, "Flat", is the one shown.
        assertEquals("Flat", homeName(main));
        main.findViewById(R.id.homeLayout).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();

        // Row 1 of the dialog is "Cabin", and picking it updates the global current home as well
        // as the label.
        assertEquals("Cabin", Global.homeInfo.mName);
        assertEquals("Cabin", homeName(main));

        // A brand-new activity shows "Cabin" only if the pick was stored, not just kept in this
        // screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("Cabin", homeName(again));
    }
}
