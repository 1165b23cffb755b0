/*
 * Adds a door-sensor notification through its list and edit screens. The list is a Compose screen
 * driven with ComposeScreen.tap and ComposeScreen.node. Tapping add records an intent for the edit
 * activity, which is built from it, saved through its menu and must finish. Pausing and resuming
 * the same list instance must then show the door-open entry.
 */
package com.sylarex.smartPartner.device.slave.notification;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.gl.SlaveType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.devicestate.ComposeScreen;
import app.devicestate.SignedInHome;

/** A door sensor's notification: added from its list, saved, and listed when the list shows again. */
@RunWith(RobolectricTestRunner.class)
public class SlaveNotifyTest {

    @Test
    public void notificationAddedIsListed() {
        SignedInHome.create("notify@example.com");
        // The sub type passed is the door sensor's ordinal.
        Global.deviceInfo = SignedInHome.addSlave("Front door", SlaveType.DOOR_SENSOR.ordinal());
        ActivityController<SlaveNotifyListActivity> list = Robolectric.buildActivity(SlaveNotifyListActivity.class).setup();
        SignedInHome.idle();
        ComposeScreen.tap(list.get(), list.get().getString(R.string.text_add));

        Activity edit = Robolectric.buildActivity(SlaveNotifyEditActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // clickMenuItem(1) is the save that must finish the edit screen, as the next check
        // requires.
        shadowOf(edit).clickMenuItem(1);
        SignedInHome.idle();
        assertTrue(edit.isFinishing());

        // The list is paused and resumed rather than rebuilt, so the same instance must pick up
        // the saved notification.
        list.pause().resume();
        SignedInHome.idle();
        assertNotNull(ComposeScreen.node(list.get(), list.get().getString(R.string.text_door_open)));
    }
}
