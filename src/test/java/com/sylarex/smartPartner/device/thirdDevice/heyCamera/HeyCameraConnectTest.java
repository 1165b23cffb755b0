/*
 * Connects an HHCamera to an ID that no camera answers, checks the statuses its listener reports,
 * then opens HeyCameraPlaybackActivity for it. The camera is registered with HHDeviceManage after
 * HHCamera.Initialize and removed in finally, so the entry does not outlive the test even when an
 * assertion fails. The listener is called from another thread, so statuses is a synchronized list
 * and a latch holds the test until an answer arrives.
 */
package com.sylarex.smartPartner.device.thirdDevice.heyCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jiale.home.R;
import com.zenlatix.heycamera.HHCamera;
import com.zenlatix.heycamera.service.HHDeviceManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A HeyCamera connect through the SDK's own P2P service over the TUTK stand-in (no camera is
 * reachable), and the playback screen for that camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeyCameraConnectTest {

    @Test
    public void unreachableCameraReportsConnectingThenOfflineAndPlaybackRefuses() throws Exception {
        HHCamera.Initialize();
        List<Integer> statuses = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch answered = new CountDownLatch(1);
        // Every status is recorded, but only a status other than 1 releases the latch, so 1 counts
        // as not yet answered.
        HHCamera camera = new HHCamera((id, status) -> {
            statuses.add(status);
            if (status != 1) {
                answered.countDown();
            }
            return 0;
        }, "HHCAM-1", "pw");
        HHDeviceManage.addDevice(camera);
        try {
            camera.connect("HHCAM-1", "pw");
            // Waits up to ten seconds; false means only status 1, or nothing at all, came back.
            assertTrue(answered.await(10, TimeUnit.SECONDS));
            // Copies the list before taking a sublist, so later listener calls cannot change the
            // view; the first two statuses must be exactly 1 then 7.
            assertEquals(Arrays.asList(1, 7), new ArrayList<>(statuses).subList(0, 2));
            assertFalse(camera.isConnected());

            // Uses the same hid and psw; because the camera is not connected, the screen must show
            // the not-connected toast once the looper runs.
            Robolectric.buildActivity(HeyCameraPlaybackActivity.class,
                    new Intent().putExtra("hid", "HHCAM-1").putExtra("psw", "pw")).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_not_connect_device),
                    ShadowToast.getTextOfLatestToast());
        } finally {
            HHDeviceManage.delDevice("HHCAM-1");
        }
    }
}
