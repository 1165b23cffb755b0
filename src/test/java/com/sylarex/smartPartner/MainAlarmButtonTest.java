/*
 * Checks the main screen's alarm button across one alarm cycle. The test gives a home a hub and
 * starts MainActivity, where the button is GONE. It then pulls the observer registered on
 * centerHandle by reflection and calls onThinkerShowAlarmResponse the way the core would, after
 * which the button is VISIBLE with an image. The alarm starts DialogActivity, which the test
 * builds from the next started intent. Pressing its negative button hides the button again.
 */
package com.sylarex.smartPartner;

import static app.devicestate.SignedInHome.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.devicestate.SignedInHome;

import com.gl.ActionFullType;
import com.gl.CenterHandleObserver;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.widget.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The main screen's alarm button: hidden until the home's hub reports an alarm, and again once the user closes it. */
@RunWith(RobolectricTestRunner.class)
public class MainAlarmButtonTest {
    @Test
    public void alarmButtonShowsOnlyWhenAnAlarmArrives() throws ReflectiveOperationException {
        String homeId = SignedInHome.create("alarm@example.com");
        DeviceInfo hub = SignedInHome.addHub("A1A2A3A4A5A6");
        // UPDATE writes the hub's md5 as the last HomeInfo field, the same field HostAddTest reads
        // back as mCtrlCenter, so the hub becomes this home's centre.
        Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(homeId, "Flat", 1, "alarm@example.com", hub.mMd5));
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ImageView button = main.findViewById(R.id.alarm_btn);
        // No alarm has arrived yet, so the button starts hidden.
        assertEquals(View.GONE, button.getVisibility());

        // the hub's alarm, as the core reports it to the observer that the app gave it at the start
        // (ApiManager: centerHandle.init), on the app's event loop
        Field registered = Global.soLib.centerHandle.getClass().getDeclaredField("observer");
        // The field name "observer" must match the class of centerHandle exactly, or
        // getDeclaredField throws; setAccessible lets the test read it whatever its access.
        registered.setAccessible(true);
        ((CenterHandleObserver) registered.get(Global.soLib.centerHandle)).onThinkerShowAlarmResponse(homeId, hub.mDeviceId);
        // The observer's work is run by draining the main looper before the visibility check.
        idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNotNull(button.getDrawable());

        // the alarm's prompt opens; "close alarm" there has the hub stop it
        Robolectric.buildActivity(DialogActivity.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Drains the looper so the hide caused by the negative button takes effect before the
        // check.
        idle();
        assertEquals(View.GONE, button.getVisibility());
    }
}
