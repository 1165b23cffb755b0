/*
 * Builds a camera device with two named channels and hands it to the shared camera player, which
 * shows its channel chooser over a plain activity. The activity is then recreated, as the system
 * does on a configuration change, and the test looks up the restored dialog fragment by its tag to
 * check that it still lists both channels in order.
 */
package com.sylarex.smartPartner.device.thirdDevice.videogo.ui.cameraList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.ListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import app.camera2.CameraPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The channel list of a camera with two channels, shown by the player, after the system recreated the screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraListDialogTest {

    @Test
    public void channelListSurvivesRecreation() {
        EZDeviceInfo device = new EZDeviceInfo();
        for (String name : new String[]{"Gate", "Yard"}) {
            EZCameraInfo channel = new EZCameraInfo();
            channel.setCameraName(name);
            device.getCameraInfoList().add(channel);
        }
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        CameraPlayer player = CameraPlayer.getInstance(RuntimeEnvironment.getApplication());
        // The player gets no surface, since only the channel chooser is under test.
        player.setDeviceAndSurface(device, null);
        // The player shows the chooser because the device has more than one channel; idling lets
        // the dialog appear.
        player.selectChannelAndPlay(screen.get());
        shadowOf(Looper.getMainLooper()).idle();

        // Recreation destroys the activity and builds a new one, and the framework fragment
        // manager restores the dialog fragment on it.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The chooser is a platform DialogFragment, so it is looked up in the platform fragment
        // manager by the tag "onPlayClick".
        DialogFragment dialog = (DialogFragment) screen.get().getFragmentManager().findFragmentByTag("onPlayClick");
        ListAdapter channels = ((AlertDialog) dialog.getDialog()).getListView().getAdapter();
        assertEquals(2, channels.getCount());
        // Index 1 is the second channel added, so the order of the list is kept.
        assertEquals("Yard", channels.getItem(1));
    }
}
