/*
 * Opens a newly added speaker's player page and its settings page, and checks that the settings
 * show the speaker online with its four setting rows. The whole add flow of JdPlayAddTest runs
 * first as setup and leaves the signed-in home and the added device in the Global fields that this
 * test reads. From there each page is built from the intent the previous page started.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.devicestate.DeviceDisplayHelper;

import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A speaker added from the LAN and opened from the home tab: its settings page shows its rows. */
@RunWith(RobolectricTestRunner.class)
public class JdPlayerSpeakerTest {
    @Test
    public void openedSpeakersSettingsShowItsRows() {
        // added from the LAN through the add screens
        new JdPlayAddTest().speakerFoundOnTheLanIsListedOnceUnderItsName();

        // as the home tab opens a tapped speaker
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The only device in the home is the speaker just added, so index 0 is that speaker.
        Global.deviceInfo = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId).get(0);
        DeviceDisplayHelper.openDeviceDetail(home, Global.deviceInfo);
        JdPlayControlActivity player = Robolectric.buildActivity(JdPlayControlActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        CommonToolbar toolbar = player.findViewById(R.id.title_bar);
        ((ViewGroup) toolbar.getChildAt(toolbar.getChildCount() - 1)).getChildAt(1).performClick();
        JdPlayPropertyActivity settings = Robolectric.buildActivity(JdPlayPropertyActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        // Lets the settings page finish the loading it queued, so the online text and row
        // visibility are final before they are read.
        idle();

        assertEquals(settings.getString(R.string.text_online), ((TextView) settings.findViewById(R.id.text_online)).getText().toString());
        // Each of the four setting rows must be visible for a speaker added this way.
        for (int row : new int[] {R.id.alarm_setting, R.id.timing_start, R.id.timing_shut_down, R.id.play_mode_switch}) {
            assertEquals(View.VISIBLE, settings.findViewById(row).getVisibility());
        }
    }
}
