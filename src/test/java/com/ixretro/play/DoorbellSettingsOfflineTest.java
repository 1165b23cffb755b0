/*
 * Opens the settings of a doorbell added to a new home while it is offline, waits for the online
 * label to change, and checks that no progress dialog is left showing.
 */
package com.ixretro.play;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import app.devicestate.SignedInHome;

import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An offline doorbell's settings say Offline and leave the screen free: the request's spinner goes. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellSettingsOfflineTest {

    @Test
    public void offlineDoorbellSettingsDropTheRequestingSpinner() throws InterruptedException {
        SignedInHome.create("bell@example.com");
        Global.deviceInfo = SignedInHome.add(new DiscoverDeviceInfo("Doorbell", "TOCO12345678ABC:0", "", "", "",
                DeviceMainType.DOORBELL, 0, null, null, DiscoverType.MY_HOME));
        DoorBellPropertyActivity settings = Robolectric.buildActivity(DoorBellPropertyActivity.class).setup().get();
        String offline = settings.getString(R.string.text_offline);
        // Polls at most 200 times, 25 ms apart (about five seconds), idling each round;
        // contentEquals compares against the view's CharSequence, which need not be a String.
        for (int i = 0; i < 200 && !offline.contentEquals(((android.widget.TextView) settings.findViewById(R.id.text_online)).getText()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(offline.contentEquals(((android.widget.TextView) settings.findViewById(R.id.text_online)).getText()));
        // getLatestDialog may be null when no dialog was ever shown, and the assertion passes in
        // that case too.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertFalse(spinner != null && spinner.isShowing());
    }
}
