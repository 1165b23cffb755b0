/*
 * Takes a snapshot from a camera that reports its channel as connected but has delivered no
 * picture, and expects no toast at all.
 */
package app.home;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import iotc.IotcCamera;

/** A snapshot of a camera's live view. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotHelperTest {
    @Test
    public void snapshotBeforeThePictureArrivesIsNotReportedAsTaken() {
        Application app = RuntimeEnvironment.getApplication();
        IotcCamera camera = new IotcCamera("Porch", "UID0000000000001", "admin", "pw") {
            // Every channel reports connected without any network, so only the missing picture is
            // left.
            @Override public boolean isChannelConnected(int avChannel) { return true; } // connected, no picture yet
        };

        SnapshotHelper.takeSnapshot(camera, app);
        // Anything the helper posted to the main looper runs here, so a toast shown late would
        // still be caught.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
