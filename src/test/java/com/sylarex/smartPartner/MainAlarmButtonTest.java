package com.sylarex.smartPartner;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.broadcast.CenterHandleImpl;
import app.devicestate.SignedInHome;

import com.jiale.home.R;
import com.sylarex.old.widget.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's alarm button: hidden until a hub reports an alarm, and again once the user closes it. */
@RunWith(RobolectricTestRunner.class)
public class MainAlarmButtonTest {
    @Test
    public void alarmButtonShowsOnlyWhenAnAlarmArrives() {
        String homeId = SignedInHome.create("alarm@example.com");
        int hub = SignedInHome.addHub("A7A7A7A7A7A7").mDeviceId;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ImageView button = main.findViewById(R.id.alarm_btn);
        assertEquals(View.GONE, button.getVisibility());

        // as the core reports a hub's alarm to the observer the app gave it
        new CenterHandleImpl(main).onThinkerShowAlarmResponse(homeId, hub);
        idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNotNull(button.getDrawable());

        // the alarm's prompt opens; "close alarm" there has the hub stop it
        Robolectric.buildActivity(DialogActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(View.GONE, button.getVisibility());
    }
}
