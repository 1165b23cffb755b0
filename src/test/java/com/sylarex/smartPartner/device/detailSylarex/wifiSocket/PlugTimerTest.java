/*
 * Adds a named timer on EditSmartTimerActivity for the socket that setUp makes Global.deviceInfo,
 * then opens PlugSettingTimeActivity. It checks that the timer list holds that timer plus the add
 * footer, and that the first row carries the typed name.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.SylarexType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import app.devicestate.SignedInHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A socket timer added on its edit screen is kept by the core's stand-in and listed on the timer screen. */
@RunWith(RobolectricTestRunner.class)
public class PlugTimerTest {
    private String homeId;

    /**
     * Runs the main looper's tasks due now without moving the clock, so tasks posted with a delay
     * stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs before each test, so every test starts with a new account and a PLUG socket as
     * Global.deviceInfo, which both screens read.
     */
    @Before
    public void setUp() {
        homeId = SignedInHome.create("plug@example.com");
        Global.deviceInfo = SignedInHome.addSylarex("Desk socket", "D4E5F6", SylarexType.PLUG, null);
    }

    @Test
    public void timerAddedIsListed() {
        EditSmartTimerActivity edit = Robolectric.buildActivity(EditSmartTimerActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.editTimerName)).setText("Morning");
        edit.findViewById(R.id.save_btn).performClick();
        idle();
        assertTrue(edit.isFinishing());

        PlugSettingTimeActivity list = Robolectric.buildActivity(PlugSettingTimeActivity.class).setup().get();
        idle();
        RecyclerView timers = list.findViewById(R.id.timer_list);
        // Measuring and laying out the list binds its rows. Without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        timers.measure(0, 0);
        timers.layout(0, 0, 480, 1600);
        // one timer row and the "add" footer
        assertEquals(2, timers.getAdapter().getItemCount());
        // Position 0 is the saved timer, since the footer comes after it.
        RecyclerView.ViewHolder row = timers.findViewHolderForAdapterPosition(0);
        assertEquals("Morning", ((TextView) row.itemView.findViewById(R.id.text_timer_name)).getText().toString());
    }
}
