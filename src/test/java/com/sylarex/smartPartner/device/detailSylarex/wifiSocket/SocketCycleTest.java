/*
 * Saves a cycle timer on EditCycFourActivity for the socket in Global.deviceInfo. A second
 * EditCycFourActivity is then built, and the test checks that its four fields come back with the
 * typed values.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import app.devicestate.SignedInHome;

import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cycle timer set from the socket's page shows again when that page opens it anew. */
@RunWith(RobolectricTestRunner.class)
public class SocketCycleTest {

    /**
     * Returns the current text of the EditText with the given id. The cast is unchecked, so the id
     * must name an EditText.
     */
    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void cycleSavedFromTheSocketPageShowsWhenReopened() {
        SignedInHome.create("cycle@example.com");
        Global.deviceInfo = SignedInHome.addSylarex("Socket", "C0FFEE000002", SylarexType.PLUG, null);
        EditCycFourActivity cycle = Robolectric.buildActivity(EditCycFourActivity.class).setup().get();
        SignedInHome.idle();
        ((EditText) cycle.findViewById(R.id.start_edit)).setText("480");
        ((EditText) cycle.findViewById(R.id.end_edit)).setText("600");
        ((EditText) cycle.findViewById(R.id.on_edit)).setText("10");
        ((EditText) cycle.findViewById(R.id.off_edit)).setText("5");
        // Unlike the other cycle test, this one does not check that the screen finished. Only the
        // reload below is checked.
        SignedInHome.press(cycle.findViewById(R.id.title_bar), cycle.getString(R.string.text_save));

        // A new instance loads the cycle for the same Global.deviceInfo, so any value on screen
        // comes from the save, not from the old fields.
        EditCycFourActivity again = Robolectric.buildActivity(EditCycFourActivity.class).setup().get();
        SignedInHome.idle();
        // Values come back in the form they were typed, so 480 is shown as "480" on this screen
        // and not as a time of day.
        assertEquals("480", text(again, R.id.start_edit));
        assertEquals("600", text(again, R.id.end_edit));
        assertEquals("10", text(again, R.id.on_edit));
        assertEquals("5", text(again, R.id.off_edit));
    }
}
