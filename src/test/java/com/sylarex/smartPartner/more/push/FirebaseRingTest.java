/*
 * Builds FCMMessagingService and hands it a data message whose payload is a Base64-encoded JSON
 * ring with an id and a mode. It then checks that the in-call screen was started for that id. The
 * plain Application keeps the app's own start-up out of the test, and the started screen is read
 * from the application because the service has no screen of its own.
 */
package com.sylarex.smartPartner.more.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.google.firebase.messaging.RemoteMessage;
import com.ixretro.push.InCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A doorbell ring pushed through Firebase as a data message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirebaseRingTest {
    @Test
    public void aRingOpensTheCallScreen() {
        // Base64.DEFAULT ends the text with a line break, which the service's decoding has to
        // accept.
        String payload = Base64.encodeToString("{\"id\":\"TOCO-9\",\"mode\":1}".getBytes(), Base64.DEFAULT);
        Robolectric.buildService(FCMMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("doorbell@fcm.googleapis.com")
                        .addData("payload", payload).build());

        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("TOCO-9", started.getStringExtra("did"));
    }
}
