package com.sylarex.smartPartner;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import app.broadcast.CenterHandleImpl;
import app.devicestate.SignedInHome;

import com.jiale.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's alarm button: hidden until a hub reports an alarm. */
@RunWith(RobolectricTestRunner.class)
public class MainAlarmButtonTest {
    @Test
    public void alarmButtonShowsOnlyWhenAnAlarmArrives() {
        String homeId = SignedInHome.create("alarm@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ImageView button = main.findViewById(R.id.alarm_btn);
        assertEquals(View.GONE, button.getVisibility());

        // as the core reports a hub's alarm to the observer the app gave it
        new CenterHandleImpl(main).onThinkerShowAlarmResponse(homeId, 7);
        idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNotNull(button.getDrawable());
    }
}
