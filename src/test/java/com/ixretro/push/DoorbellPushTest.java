/*
 * Feeds DPSPushReceiver two broadcast intents built as the push service sends them: a ring must
 * start InCallActivity for the doorbell's id, and a payload that is not JSON must start nothing.
 */
package com.ixretro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A doorbell push as DPS_Service broadcasts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoorbellPushTest {

    private static Intent push(String payload) {
        // Action and "payload" extra of a doorbell push; the payload is the JSON text as given.
        return new Intent("com.ixretro.push").putExtra("payload", payload);
    }

    @Test
    public void aRingOpensTheCallScreenAndAnUnreadablePayloadIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        // Expects the payload's "id" to become the call screen's "did" extra.
        new DPSPushReceiver().onReceive(app, push("{\"id\":\"TOCO-7\",\"mode\":1}"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("TOCO-7", started.getStringExtra("did"));

        new DPSPushReceiver().onReceive(app, push("not json"));
        // getNextStartedActivity removes the intent it returns, so null here means the second
        // broadcast started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
